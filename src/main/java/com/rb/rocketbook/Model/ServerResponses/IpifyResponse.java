/*
 * Holds the single IP address string read from a lookup response.
 */
package com.rb.rocketbook.Model.ServerResponses;

public class IpifyResponse {
  public String ip;
}
