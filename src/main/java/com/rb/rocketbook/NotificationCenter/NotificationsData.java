/*
 * Holds a notification-center payload: notifications, per-menu order lists, base64 images by icon
 * name, and promo boxes keyed through a menu map. Callers pass a numeric menu id, converted to its
 * decimal string to look up these maps.
 */
package com.rb.rocketbook.NotificationCenter;

import androidx.annotation.Keep;

import com.rb.rocketbook.Utilities.ListUtils;
import com.rb.rocketbook.Utilities.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Keep
class NotificationsData {
  private String id;
  private Map<String, String> images;
  private Map<String, List<String>> order;
  private List<Notification> notifications;
  Map<String, String> promo;
  private List<PromoBox> promotions;
  /**
   * Returns null when either promo structure is missing or no box id matches the mapped one.
   */
  public PromoBox getPromoBox(int menuId) {
    if(promo != null && promotions != null) {
      String menuIdStr = Integer.toString(menuId);
      String boxId = promo.get(menuIdStr);
      return ListUtils.find(promotions, promoBox -> StringUtils.areEqual(promoBox.id, boxId));
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    return (o instanceof NotificationsData) && StringUtils.areEqual(id, ((NotificationsData)o).id);
  }

  public String getImageBase64(String iconName) {
    return images == null ? null : images.get(iconName);
  }

  public List<Notification> getNotifications(int menuId) {
    String menuIdStr = Integer.toString(menuId);
    // Works on a copy so filtering and sorting leave the stored list unchanged.
    ArrayList<Notification> resultList = new ArrayList<>(notifications);
    List<String> notificationOrderWrapper = order == null ? null : order.get(menuIdStr);
    final List<String> notificationOrder = notificationOrderWrapper;
    // The predicate keeps every entry when the menu has no order list, otherwise only listed ids.
    ListUtils.filter(resultList, notification -> notificationOrder == null || notificationOrder.contains(notification.id));
    if(notificationOrderWrapper != null) {
      // Sorts by each id's position in the order list, e.g. order [b, a] puts b before a.
      Collections.sort(resultList, (n1, n2) -> Integer.compare(notificationOrder.indexOf(n1.id), notificationOrder.indexOf(n2.id)));
    }
    return resultList;
  }
}
