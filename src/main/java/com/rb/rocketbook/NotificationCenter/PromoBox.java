/*
 * Promo box content found by id via NotificationsData: title, image and button fields.
 */
package com.rb.rocketbook.NotificationCenter;

import androidx.annotation.Keep;

@Keep
public class PromoBox {
  String id;
  public String title;
  public String imageName;
  public String buttonColor;
  public String buttonText;
  public String buttonURL;
}
