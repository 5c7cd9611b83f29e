/*
 * Lets callers show or hide a progress indicator through one flag.
 */
package com.jalmevio.privatra.presentation.viewservices

interface IProgressService {
    var progressVisible: Boolean
}
