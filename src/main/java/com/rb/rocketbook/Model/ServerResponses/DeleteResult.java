/*
 * Server reply to a deletion: message, deleted count, transcription identifiers.
 */
package com.rb.rocketbook.Model.ServerResponses;

import java.util.List;

public class DeleteResult {
  public String message;
  public int deleted;
  public List<String> transcriptions;
}
