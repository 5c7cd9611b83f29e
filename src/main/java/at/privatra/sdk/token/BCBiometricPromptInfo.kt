/*
 * Holds four texts fixed at construction: title, subtitle, description and negative button label.
 */
package at.privatra.sdk.token

class BCBiometricPromptInfo {
  val title: String
  val subTitle: String
  val description: String
  val negativeButtonText: String

  constructor(title: String, subTitle: String, description: String, negativeButtonText: String) {
    this.title = title
    this.subTitle = subTitle
    this.description = description
    this.negativeButtonText = negativeButtonText
  }
}
