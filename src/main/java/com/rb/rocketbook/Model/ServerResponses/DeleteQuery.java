/*
 * Request payload naming a user and transcription identifiers to delete.
 */
package com.rb.rocketbook.Model.ServerResponses;

import java.util.List;

public class DeleteQuery {
  public String userId;
  public List<String> transcriptions;
}
