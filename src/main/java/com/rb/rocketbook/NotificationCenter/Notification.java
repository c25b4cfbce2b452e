/*
 * Notification entry kept from code shrinking; two entries are equal whenever their ids match,
 * whatever their other fields.
 */
package com.rb.rocketbook.NotificationCenter;

import androidx.annotation.Keep;

import com.rb.rocketbook.Utilities.StringUtils;

@Keep
public class Notification {
  public String contentType;

  public String title;

  public String bucket;
  String detail;

  /**
   * Also matched against per-menu order lists in NotificationsData.
   */
  String id;

  String iconName;

  String iconData;

  String destinationUrl;

  public int contentDurationInMinutes;

  @Override
  public boolean equals(Object o) {
    return (o instanceof Notification) && StringUtils.areEqual(id, ((Notification)o).id);
  }
}
