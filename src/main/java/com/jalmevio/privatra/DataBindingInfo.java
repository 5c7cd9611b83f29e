/*
 * Empty class whose only content is the data binding build-info marker annotation.
 */
package com.jalmevio.privatra;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
