/*
 * Holds a user's occupation answers as eight nullable string fields that round-trip through JSON.
 * parse builds an instance from a JSON string via JsonUtils, passing the constructor as a factory,
 * and value serializes the instance back. clone copies every field from another instance, clear
 * nulls them all, and equals compares them pairwise through StringUtils.equal. isEmpty tells
 * whether any answer has been given.
 */
package com.rb.rocketbook.Profile;

import com.rb.rocketbook.Utilities.JsonUtils;
import com.rb.rocketbook.Utilities.StringUtils;

public class OccupationDetails {
    public String degree;
    public String major;
    public String grade;
    public String subject;
    public String industry;
    public String role;
    public String creative;
    public String other;

    OccupationDetails(){

    }

    public static OccupationDetails parse(String json) {
        return JsonUtils.fromJson(json, OccupationDetails.class, OccupationDetails::new);
    }

    void clear() {
        degree = null;
        major = null;
        grade = null;
        subject = null;
        industry = null;
        role = null;
        creative = null;
        other = null;
    }

    /**
     * Copies all eight field references from original, which must not be null because it is
     * dereferenced directly.
     */
    void clone(OccupationDetails original) {
        degree = original.degree;
        major = original.major;
        grade = original.grade;
        subject = original.subject;
        industry = original.industry;
        role = original.role;
        creative = original.creative;
        other = original.other;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if(!(o instanceof OccupationDetails)) return false;
        OccupationDetails original = (OccupationDetails) o;

        return StringUtils.equal(degree, original.degree) &&
                StringUtils.equal(major, original.major) &&
                StringUtils.equal(grade, original.grade) &&
                StringUtils.equal(subject, original.subject) &&
                StringUtils.equal(industry, original.industry) &&
                StringUtils.equal(role, original.role) &&
                StringUtils.equal(creative, original.creative) &&
                StringUtils.equal(other, original.other);
    }

    /**
     * The first six fields count as empty through StringUtils.isEmpty, but creative and other
     * count as empty only when null. So an empty string in creative makes the whole object
     * non-empty.
     */
    boolean isEmpty() {
        return StringUtils.isEmpty(degree) &&
                StringUtils.isEmpty(major) &&
                StringUtils.isEmpty(grade) &&
                StringUtils.isEmpty(subject) &&
                StringUtils.isEmpty(industry) &&
                StringUtils.isEmpty(role) &&
                creative == null &&
                other == null;
    }

    String value()
    {
        return JsonUtils.toJson(this);
    }
}
