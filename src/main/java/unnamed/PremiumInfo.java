/*
 * Holds premium-account status as a Thrift struct: read fills it from a protocol stream and then
 * calls validate, and isEqualTo, compareTo and toString all treat optional fields according to
 * whether they are set. The setFields array keeps a flag for each of the nine primitive fields.
 * sponsoredGroupName counts as set when non-null and sponsoredGroupRole when non-zero, so those
 * two have no flag. equals delegates to isEqualTo, and sneakyThrow lets validate throw
 * TProtocolException without declaring it.
 */
package unnamed;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TProtocolException;

import java.io.Serializable;

public final class PremiumInfo implements oz8, Serializable, Cloneable {
    /**
     * Required struct field 8; its flag is setFields[7].
     */
    public boolean canPurchaseUploadAllowance;
    public long currentTime;
    /**
     * Optional struct field 4; it is compared and printed only while setFields[3] is true.
     */
    public long premiumExpirationDate;
    public boolean premiumCancellationPending;
    public boolean premiumExtendable;
    public boolean premiumPending;
    public boolean premiumRecurring;
    public boolean premium;
    public boolean premiumUpgradable;
    /**
     * Optional struct field 9 with no flag; null means unset.
     */
    public String sponsoredGroupName;
    /**
     * Optional struct field 10; 0 means unset, and read only ever stores 0, 1, 2 or 3.
     */
    public int sponsoredGroupRole;
    /**
     * Set flags by index: 0 currentTime, 1 premium, 2 premiumRecurring, 3 premiumExpirationDate, 4
     * premiumExtendable, 5 premiumPending, 6 premiumCancellationPending, 7
     * canPurchaseUploadAllowance, 8 premiumUpgradable; read only ever sets them to true.
     */
    public final boolean[] setFields = new boolean[9];

    /**
     * Compares fields in struct order and returns false at the first difference. Required fields
     * are compared by raw value without consulting setFields. Each optional field matches when
     * both sides are unset, or when both are set with equal values, so unset values are never
     * compared: two instances with different stale premiumExpirationDate values but setFields[3]
     * false on both are equal.
     */
    public final boolean isEqualTo(PremiumInfo other) {
        if (other != null && this.currentTime == other.currentTime && this.premium == other.premium && this.premiumRecurring == other.premiumRecurring) {
            boolean thisPremiumExpirationDateIsSet = this.setFields[3];
            boolean otherPremiumExpirationDateIsSet = other.setFields[3];
            // One side set and the other unset counts as unequal, whatever the stored values.
            if ((!thisPremiumExpirationDateIsSet && !otherPremiumExpirationDateIsSet) || (thisPremiumExpirationDateIsSet && otherPremiumExpirationDateIsSet && this.premiumExpirationDate == other.premiumExpirationDate)) {
                if (this.premiumExtendable == other.premiumExtendable && this.premiumPending == other.premiumPending && this.premiumCancellationPending == other.premiumCancellationPending && this.canPurchaseUploadAllowance == other.canPurchaseUploadAllowance) {
                    boolean thisSponsoredGroupNameIsSet = hasSponsoredGroupName();
                    boolean otherSponsoredGroupNameIsSet = other.hasSponsoredGroupName();
                    // Empty branches mean this field matched, and checking continues with the next
                    // field.
                    if (!thisSponsoredGroupNameIsSet && !otherSponsoredGroupNameIsSet) {
                    } else if (thisSponsoredGroupNameIsSet && otherSponsoredGroupNameIsSet && this.sponsoredGroupName.equals(other.sponsoredGroupName)) {
                    } else {
                        return false;
                    }
                    // Role presence means non-zero, so a role of 0 and a role never read are
                    // treated alike.
                    boolean thisSponsoredGroupRoleIsSet = hasSponsoredGroupRole();
                    boolean otherSponsoredGroupRoleIsSet = other.hasSponsoredGroupRole();
                    if (!thisSponsoredGroupRoleIsSet && !otherSponsoredGroupRoleIsSet) {
                    } else if (thisSponsoredGroupRoleIsSet && otherSponsoredGroupRoleIsSet && Comparisons.areIntsEqual(this.sponsoredGroupRole, other.sponsoredGroupRole)) {
                    } else {
                        return false;
                    }
                    boolean thisPremiumUpgradableIsSet = hasPremiumUpgradable();
                    boolean otherPremiumUpgradableIsSet = other.hasPremiumUpgradable();
                    // premiumUpgradable is checked last, so a match here decides true.
                    if (!thisPremiumUpgradableIsSet && !otherPremiumUpgradableIsSet) {
                        return true;
                    }
                    if (!thisPremiumUpgradableIsSet || !otherPremiumUpgradableIsSet || this.premiumUpgradable != other.premiumUpgradable) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final boolean hasPremiumUpgradable() {
        return this.setFields[8];
    }

    public final boolean hasSponsoredGroupName() {
        return this.sponsoredGroupName != null;
    }

    /**
     * Orders by each field in struct order: first by whether it is set, where Boolean.compareTo
     * puts unset before set, then by value when both are set; the first non-zero result is
     * returned. Unlike isEqualTo, the required fields also compare their set flags, so a freshly
     * built instance with nothing read sorts before one that was read.
     */
    @Override
    public final int compareTo(Object obj) {
        // A null argument throws NullPointerException on the next line, and a non-PremiumInfo
        // argument throws ClassCastException.
        PremiumInfo otherTyped = (PremiumInfo) obj;
        Class<?> otherClass = otherTyped.getClass();
        boolean[] otherSetFields = otherTyped.setFields;
        if (PremiumInfo.class.equals(otherClass)) {
            boolean[] thisSetFields = this.setFields;
            // For example, this unset and the other set gives false.compareTo(true), a negative
            // result, so this instance sorts first.
            int cmp = Boolean.valueOf(thisSetFields[0]).compareTo(Boolean.valueOf(otherSetFields[0]));
            if (cmp != 0) {
                return cmp;
            }
            // The flags already match here, so checking this side alone means both are set.
            if (thisSetFields[0]) {
                int cmp2 = ComparableBase.compareLongs(this.currentTime, otherTyped.currentTime);
                if (cmp2 != 0) {
                    return cmp2;
                }
            }
            int cmp3 = Boolean.valueOf(thisSetFields[1]).compareTo(Boolean.valueOf(otherSetFields[1]));
            if (cmp3 != 0) {
                return cmp3;
            }
            if (thisSetFields[1]) {
                int cmp4 = ComparableBase.compareBooleans(this.premium, otherTyped.premium);
                if (cmp4 != 0) {
                    return cmp4;
                }
            }
            int cmp5 = Boolean.valueOf(thisSetFields[2]).compareTo(Boolean.valueOf(otherSetFields[2]));
            if (cmp5 != 0) {
                return cmp5;
            }
            if (thisSetFields[2]) {
                int cmp6 = ComparableBase.compareBooleans(this.premiumRecurring, otherTyped.premiumRecurring);
                if (cmp6 != 0) {
                    return cmp6;
                }
            }
            int cmp7 = Boolean.valueOf(thisSetFields[3]).compareTo(Boolean.valueOf(otherSetFields[3]));
            if (cmp7 != 0) {
                return cmp7;
            }
            if (thisSetFields[3]) {
                int cmp8 = ComparableBase.compareLongs(this.premiumExpirationDate, otherTyped.premiumExpirationDate);
                if (cmp8 != 0) {
                    return cmp8;
                }
            }
            int cmp9 = Boolean.valueOf(thisSetFields[4]).compareTo(Boolean.valueOf(otherSetFields[4]));
            if (cmp9 != 0) {
                return cmp9;
            }
            if (thisSetFields[4]) {
                int cmp10 = ComparableBase.compareBooleans(this.premiumExtendable, otherTyped.premiumExtendable);
                if (cmp10 != 0) {
                    return cmp10;
                }
            }
            int cmp11 = Boolean.valueOf(thisSetFields[5]).compareTo(Boolean.valueOf(otherSetFields[5]));
            if (cmp11 != 0) {
                return cmp11;
            }
            if (thisSetFields[5]) {
                int cmp12 = ComparableBase.compareBooleans(this.premiumPending, otherTyped.premiumPending);
                if (cmp12 != 0) {
                    return cmp12;
                }
            }
            int cmp13 = Boolean.valueOf(thisSetFields[6]).compareTo(Boolean.valueOf(otherSetFields[6]));
            if (cmp13 != 0) {
                return cmp13;
            }
            if (thisSetFields[6]) {
                int cmp14 = ComparableBase.compareBooleans(this.premiumCancellationPending, otherTyped.premiumCancellationPending);
                if (cmp14 != 0) {
                    return cmp14;
                }
            }
            int cmp15 = Boolean.valueOf(thisSetFields[7]).compareTo(Boolean.valueOf(otherSetFields[7]));
            if (cmp15 != 0) {
                return cmp15;
            }
            if (thisSetFields[7]) {
                int cmp16 = ComparableBase.compareBooleans(this.canPurchaseUploadAllowance, otherTyped.canPurchaseUploadAllowance);
                if (cmp16 != 0) {
                    return cmp16;
                }
            }
            // Name presence is a null check; names are then compared with String.compareTo, which
            // is case-sensitive.
            int cmp17 = Boolean.valueOf(hasSponsoredGroupName()).compareTo(Boolean.valueOf(otherTyped.hasSponsoredGroupName()));
            if (cmp17 != 0) {
                return cmp17;
            }
            if (hasSponsoredGroupName()) {
                int cmp18 = this.sponsoredGroupName.compareTo(otherTyped.sponsoredGroupName);
                if (cmp18 != 0) {
                    return cmp18;
                }
            }
            int cmp19 = Boolean.valueOf(hasSponsoredGroupRole()).compareTo(Boolean.valueOf(otherTyped.hasSponsoredGroupRole()));
            if (cmp19 != 0) {
                return cmp19;
            }
            // Roles count as present only when non-zero, so two instances that both have role 0
            // skip this value check.
            if (hasSponsoredGroupRole()) {
                int cmp20 = Comparisons.compareInts(this.sponsoredGroupRole, otherTyped.sponsoredGroupRole);
                if (cmp20 != 0) {
                    return cmp20;
                }
            }
            int cmp21 = Boolean.valueOf(hasPremiumUpgradable()).compareTo(Boolean.valueOf(otherTyped.hasPremiumUpgradable()));
            if (cmp21 != 0) {
                return cmp21;
            }
            if (hasPremiumUpgradable()) {
                // The last field returns its comparison directly, which is 0 when the values are
                // equal.
                return ComparableBase.compareBooleans(this.premiumUpgradable, otherTyped.premiumUpgradable);
            }
            return 0;
        }
        return PremiumInfo.class.getName().compareTo(PremiumInfo.class.getName());
    }

    public final boolean hasSponsoredGroupRole() {
        return this.sponsoredGroupRole != 0;
    }

    /**
     * Loops over field headers until a stop header. It stores each field whose wire type matches
     * its id and skips the rest with ProtocolUtil.skip, so the stream stays positioned at the next
     * header; a repeated id overwrites the earlier value. The stop header triggers validate, so a
     * stream missing any required field throws after reading.
     */
    public final void read(uz8 iprot) throws TException {
        // A null protocol throws NullPointerException here, before any read.
        iprot.getClass();
        while (true) {
            FieldHeader fieldHeader = iprot.readFieldHeader();
            byte fieldType = fieldHeader.type;
            // Type 0 is the Thrift stop marker that ends the struct.
            if (fieldType != 0) {
                short fieldId = fieldHeader.id;
                boolean[] isSet = this.setFields;
                switch (fieldId) {
                    case 1:
                        // 10 is the Thrift i64 type; any other type for this id is skipped and
                        // leaves both the field and its flag untouched.
                        if (fieldType != 10) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            long value = iprot.readLong();
                            this.currentTime = value;
                            isSet[0] = true;
                            break;
                        }
                    case 2:
                        // 2 is the Thrift bool type; the boolean fields below use the same check.
                        if (fieldType != 2) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            boolean value = iprot.readBoolean();
                            this.premium = value;
                            isSet[1] = true;
                            break;
                        }
                    case 3:
                        if (fieldType != 2) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            boolean value = iprot.readBoolean();
                            this.premiumRecurring = value;
                            isSet[2] = true;
                            break;
                        }
                    case 4:
                        if (fieldType != 10) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            long value = iprot.readLong();
                            this.premiumExpirationDate = value;
                            isSet[3] = true;
                            break;
                        }
                    case 5:
                        if (fieldType != 2) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            boolean value = iprot.readBoolean();
                            this.premiumExtendable = value;
                            isSet[4] = true;
                            break;
                        }
                    case 6:
                        if (fieldType != 2) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            boolean value = iprot.readBoolean();
                            this.premiumPending = value;
                            isSet[5] = true;
                            break;
                        }
                    case 7:
                        if (fieldType != 2) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            boolean value = iprot.readBoolean();
                            this.premiumCancellationPending = value;
                            isSet[6] = true;
                            break;
                        }
                    case 8:
                        if (fieldType != 2) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            boolean value = iprot.readBoolean();
                            this.canPurchaseUploadAllowance = value;
                            isSet[7] = true;
                            break;
                        }
                    case 9:
                        // 11 is the Thrift string type; only the null check marks the name as
                        // present, so no flag is set.
                        if (fieldType != 11) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            this.sponsoredGroupName = iprot.readString();
                            break;
                        }
                    case 10:
                        // 8 is the Thrift i32 type.
                        if (fieldType != 8) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            int rawRole = iprot.readInt();
                            // Roles 1, 2 and 3 pass through and any other integer becomes 0, which
                            // reads as unset: 7 stores 0, so hasSponsoredGroupRole returns false
                            // and toString omits the role.
                            int role = rawRole != 1 ? rawRole != 2 ? rawRole != 3 ? 0 : 3 : 2 : 1;
                            this.sponsoredGroupRole = role;
                            break;
                        }
                    case 11:
                        if (fieldType != 2) {
                            ProtocolUtil.skip(iprot, fieldType);
                            break;
                        } else {
                            boolean value = iprot.readBoolean();
                            this.premiumUpgradable = value;
                            isSet[8] = true;
                            break;
                        }
                    // Unknown ids are skipped according to their declared type.
                    default:
                        ProtocolUtil.skip(iprot, fieldType);
                        break;
                }
            } else {
                // validate runs once, after the whole struct has been consumed.
                validate();
                return;
            }
        }
    }

    /**
     * Null and objects of other classes are unequal; otherwise the result comes from isEqualTo.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other instanceof PremiumInfo) {
            return isEqualTo((PremiumInfo) other);
        }
        return false;
    }

    /**
     * Checks the seven required flags in struct order and throws TProtocolException for the first
     * one missing, with a message ending in this struct's toString output. premiumExpirationDate
     * and the three other optional fields are not checked.
     */
    public final void validate() {
        try {
            boolean[] isSet = this.setFields;
            if (!isSet[0]) {
                throw new TProtocolException("Required field 'currentTime' is unset! Struct:".concat(toString()));
            }
            if (!isSet[1]) {
                throw new TProtocolException("Required field 'premium' is unset! Struct:".concat(toString()));
            }
            if (!isSet[2]) {
                throw new TProtocolException("Required field 'premiumRecurring' is unset! Struct:".concat(toString()));
            } else if (!isSet[4]) {
                throw new TProtocolException("Required field 'premiumExtendable' is unset! Struct:".concat(toString()));
            } else if (!isSet[5]) {
                throw new TProtocolException("Required field 'premiumPending' is unset! Struct:".concat(toString()));
            } else if (!isSet[6]) {
                throw new TProtocolException("Required field 'premiumCancellationPending' is unset! Struct:".concat(toString()));
            } else if (!isSet[7]) {
                throw new TProtocolException("Required field 'canPurchaseUploadAllowance' is unset! Struct:".concat(toString()));
            }
        } catch (Throwable th) {
            // The checked TProtocolException passes through sneakyThrow unchanged, so it reaches
            // callers even though validate does not declare it.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns 0 for every instance, which keeps the hashes of equal instances equal, as equals
     * requires.
     */
    @Override
    public final int hashCode() {
        return 0;
    }

    /**
     * Prints the seven required fields by value even when their flags are unset, and prints
     * optional fields only when set, all in struct order.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PremiumInfo(");
        sb.append("currentTime:");
        sb.append(this.currentTime);
        sb.append(", ");
        sb.append("premium:");
        sb.append(this.premium);
        sb.append(", ");
        sb.append("premiumRecurring:");
        sb.append(this.premiumRecurring);
        // The expiration date appears only when its flag is set, while the required fields around
        // it print even if never read.
        if (this.setFields[3]) {
            sb.append(", ");
            sb.append("premiumExpirationDate:");
            sb.append(this.premiumExpirationDate);
        }
        sb.append(", ");
        sb.append("premiumExtendable:");
        sb.append(this.premiumExtendable);
        sb.append(", ");
        sb.append("premiumPending:");
        sb.append(this.premiumPending);
        sb.append(", ");
        sb.append("premiumCancellationPending:");
        sb.append(this.premiumCancellationPending);
        sb.append(", ");
        sb.append("canPurchaseUploadAllowance:");
        sb.append(this.canPurchaseUploadAllowance);
        if (hasSponsoredGroupName()) {
            sb.append(", ");
            sb.append("sponsoredGroupName:");
            String groupName = this.sponsoredGroupName;
            if (groupName == null) {
                sb.append("null");
            } else {
                sb.append(groupName);
            }
        }
        if (hasSponsoredGroupRole()) {
            sb.append(", ");
            sb.append("sponsoredGroupRole:");
            int i = this.sponsoredGroupRole;
            String roleName = "null";
            if (i == 0) {
                sb.append(roleName);
            } else {
                if (i == 1) {
                    roleName = "GROUP_MEMBER";
                } else if (i == 2) {
                    roleName = "GROUP_ADMIN";
                } else if (i == 3) {
                    roleName = "GROUP_OWNER";
                }
                sb.append(roleName);
            }
        }
        if (hasPremiumUpgradable()) {
            sb.append(", ");
            sb.append("premiumUpgradable:");
            sb.append(this.premiumUpgradable);
        }
        sb.append(")");
        return sb.toString();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so nothing is checked at runtime and the original
        // throwable propagates. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th); no value is ever returned.
        throw (T) thrown;
    }
}
