/*
 * The four HTTP verbs a REST request can be sent with.
 */
package at.privatra.sdk.core.network;

public enum BCRestRequestMethod {
  GET,
  POST,
  PUT,
  DELETE
}
