/*
 * Mirrors a geolocation response whose nested country record yields ISO code, English name and EU
 * membership through getters that tolerate missing records.
 */
package com.rb.rocketbook.Model.ServerResponses;

public class MaxMindResponse {
  @SuppressWarnings("unused")
  private static class Continent {
    private long geoname_id;
    private String code;
    private MaxMindResponse.Names names;
  }
  private static class Names {
    private String en;
  }
  private static class Country {
    private MaxMindResponse.Names names;
    private String iso_code;
    private boolean is_in_european_union;
    private String getName() {
      return names == null ? null : names.en;
    }
  }
  private MaxMindResponse.Country country;
  /**
   * Returns null rather than throwing when the country record is absent.
   */
  public String getCountryISOCode() {
    return country == null ? null : country.iso_code;
  }
  public String getCountryName() {
    return country == null ? null : country.getName();
  }
  /**
   * Absent country data counts as not in the European Union, so this never returns null.
   */
  public boolean isFromEuropeanUnion() {
    return country != null && country.is_in_european_union;
  }
}
