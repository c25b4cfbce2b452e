/*
 * Holds eight optional occupation fields with value-based equality, in-place copying, clearing and
 * an emptiness check. value() hands this object to OccupationFormatter for its text.
 */
package com.rb.rocketbook.profile

import formatting.OccupationFormatter
import io.realm.internal.Keep

@Keep
class OccupationDetails() {

    companion object
    var degree: String? = null
    var major: String? = null
    var grade: String? = null
    var subject: String? = null
    var industry: String? = null
    var role: String? = null
    var creative: String? = null
    var other: String? = null

    /**
     * Copies all eight fields from details into this instance in place. Nothing is returned, and
     * the same string references are shared.
     */
    fun clone(details: OccupationDetails) {
        degree = details.degree
        major = details.major
        grade = details.grade
        subject = details.subject
        industry = details.industry
        role = details.role
        creative = details.creative
        other = details.other
    }

    /**
     * All eight fields are compared with ==, so two nulls match. Any object that is not
     * OccupationDetails gives false. "this.other" separates the field from the parameter that has
     * the same name.
     */
    override fun equals(other: Any?): Boolean {
        if (other is OccupationDetails)
            if (degree == other.degree &&
                major == other.major &&
                grade == other.grade &&
                subject == other.subject &&
                industry == other.industry &&
                role == other.role &&
                creative == other.creative &&
                this.other == other.other
            )
                return true
        return false
    }

    /**
     * Combines the same fields in the same order as equals, so equal objects hash alike. A null
     * field adds 0; with only degree = "a" set, the result is "a".hashCode() * 31^7.
     */
    override fun hashCode(): Int {
        var result = degree?.hashCode() ?: 0
        result = 31 * result + (major?.hashCode() ?: 0)
        result = 31 * result + (grade?.hashCode() ?: 0)
        result = 31 * result + (subject?.hashCode() ?: 0)
        result = 31 * result + (industry?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + (creative?.hashCode() ?: 0)
        result = 31 * result + (other?.hashCode() ?: 0)
        return result
    }

    /**
     * The first six fields count as empty when null or "", but creative and other only when null,
     * so creative = "" makes this false.
     */
    fun isEmpty() =
        degree.isNullOrEmpty() && major.isNullOrEmpty() && grade.isNullOrEmpty() &&
                subject.isNullOrEmpty() && industry.isNullOrEmpty() && role.isNullOrEmpty() &&
                creative == null && other == null

    fun value(): String? {
        return OccupationFormatter.format(this)
    }

    /**
     * After this call, isEmpty() returns true.
     */
    fun clear() {
        degree = null
        major = null
        grade = null
        subject = null
        industry = null
        role = null
        creative = null
        other = null
    }
}
