/*
 * Server reply for account deletion: a message and a deleted flag.
 */
package com.rb.rocketbook.Model.ServerResponses;

public class DeleteAccountResult {
  public String message;
  public boolean deleted;
}
