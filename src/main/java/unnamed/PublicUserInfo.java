/*
 * Holds a Thrift user record with six fields, reads it from a TProtocol, and compares, prints and
 * tests it for equality field by field. userId is an int whose presence is tracked in setFlags[0];
 * the string fields count as present when non-null, and privilege counts as present when non-zero.
 * equals and compareTo walk the fields in the same order, where two absent values match and a
 * present value differs from an absent one. read fills fields from the stream and checks the two
 * required fields, userId and shardId, only after the stop marker arrives.
 */
package unnamed;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TProtocolException;

import java.io.Serializable;

public final class PublicUserInfo
    implements TBase, Serializable, Cloneable
{
    public PublicUserInfo()
    {
    }

    /**
     * Returns true only when userId matches and, for each optional field in turn, both sides lack
     * it or both have it with equal values; a null other gives false. Only the userId values are
     * compared here, not setFlags.
     */
    public final boolean equals(PublicUserInfo other)
    {
        if (other != null && userId == other.userId)
        {
            boolean thisShardId = hasShardId();
            boolean thatShardId = other.hasShardId();
            if (!thisShardId && !thatShardId || thisShardId && thatShardId && shardId.equals(other.shardId))
            {
                boolean thisPrivilege = hasPrivilege();
                boolean thatPrivilege = other.hasPrivilege();
                if (!thisPrivilege && !thatPrivilege || thisPrivilege && thatPrivilege && EnumCodes.equal(privilege, other.privilege))
                {
                    boolean thisUsername = hasUsername();
                    boolean thatUsername = other.hasUsername();
                    if (!thisUsername && !thatUsername || thisUsername && thatUsername && username.equals(other.username))
                    {
                        boolean thisNoteStoreUrl = hasNoteStoreUrl();
                        boolean thatNoteStoreUrl = other.hasNoteStoreUrl();
                        if (!thisNoteStoreUrl && !thatNoteStoreUrl || thisNoteStoreUrl && thatNoteStoreUrl && noteStoreUrl.equals(other.noteStoreUrl))
                        {
                            boolean thisWebApiUrlPrefix = hasWebApiUrlPrefix();
                            boolean thatWebApiUrlPrefix = other.hasWebApiUrlPrefix();
                            if (!thisWebApiUrlPrefix && !thatWebApiUrlPrefix || thisWebApiUrlPrefix && thatWebApiUrlPrefix && webApiUrlPrefix.equals(other.webApiUrlPrefix))
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public final boolean hasNoteStoreUrl()
    {
        return noteStoreUrl != null;
    }

    public final boolean hasPrivilege()
    {
        // equals, compareTo and toString all use this test to decide whether privilege takes part.
        return privilege != 0;
    }

    /**
     * Orders by the same fields as equals, returning the first non-zero result. For each field,
     * absent sorts before present, because Boolean false compares below true, and only when both
     * are present are the values compared. E.g. if this has no shardId and other has one, the
     * result is -1 at the shardId step.
     */
    @Override
    public final int compareTo(Object obj)
    {
        // A non-PublicUserInfo argument throws ClassCastException here; a null one passes the cast
        // and then throws NullPointerException on the next line.
        PublicUserInfo other = (PublicUserInfo)obj;
        if (!PublicUserInfo.class.equals(other.getClass()))
        {
            return PublicUserInfo.class.getName().compareTo(PublicUserInfo.class.getName());
        }
        // Unlike equals, userId counts here only when setFlags[0] is set, and a set id sorts after
        // an unset one.
        int result = Boolean.valueOf(setFlags[0]).compareTo(Boolean.valueOf(other.setFlags[0]));
        if (result != 0)
        {
            return result;
        }
        if (setFlags[0])
        {
            result = ComparableBase.compareInts(userId, other.userId);
            if (result != 0)
            {
                return result;
            }
        }
        result = Boolean.valueOf(hasShardId()).compareTo(Boolean.valueOf(other.hasShardId()));
        if (result != 0)
        {
            return result;
        }
        if (hasShardId())
        {
            // shardId cannot be null on either side here, because the presence step just above
            // returned early unless both were present; the same holds for the later string fields.
            result = shardId.compareTo(other.shardId);
            if (result != 0)
            {
                return result;
            }
        }
        result = Boolean.valueOf(hasPrivilege()).compareTo(Boolean.valueOf(other.hasPrivilege()));
        if (result != 0)
        {
            return result;
        }
        if (hasPrivilege())
        {
            result = EnumCodes.compare(privilege, other.privilege);
            if (result != 0)
            {
                return result;
            }
        }
        result = Boolean.valueOf(hasUsername()).compareTo(Boolean.valueOf(other.hasUsername()));
        if (result != 0)
        {
            return result;
        }
        if (hasUsername())
        {
            result = username.compareTo(other.username);
            if (result != 0)
            {
                return result;
            }
        }
        result = Boolean.valueOf(hasNoteStoreUrl()).compareTo(Boolean.valueOf(other.hasNoteStoreUrl()));
        if (result != 0)
        {
            return result;
        }
        if (hasNoteStoreUrl())
        {
            result = noteStoreUrl.compareTo(other.noteStoreUrl);
            if (result != 0)
            {
                return result;
            }
        }
        result = Boolean.valueOf(hasWebApiUrlPrefix()).compareTo(Boolean.valueOf(other.hasWebApiUrlPrefix()));
        if (result != 0)
        {
            return result;
        }
        if (hasWebApiUrlPrefix())
        {
            result = webApiUrlPrefix.compareTo(other.webApiUrlPrefix);
            if (result != 0)
            {
                return result;
            }
        }
        return 0;
    }

    public final boolean hasShardId()
    {
        return shardId != null;
    }

    public final boolean hasUsername()
    {
        return username != null;
    }

    /**
     * Any PublicUserInfo goes to the typed overload; null or any other type gives false.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj instanceof PublicUserInfo)
        {
            return equals((PublicUserInfo)obj);
        }
        return false;
    }

    public final boolean hasWebApiUrlPrefix()
    {
        return webApiUrlPrefix != null;
    }

    /**
     * Consumes fields until one with type 0, the Thrift stop type, arrives. Each known id is
     * stored only when its wire type matches (8 for i32, 11 for string); otherwise it is skipped.
     * It then throws TProtocolException if userId was never read or shardId is still null. Fields
     * already set are overwritten by values that are read again.
     */
    public final void read(TProtocol tprotocol)
        throws TException
    {
        label0:
        {
            // A null protocol fails here with NullPointerException before any reading.
            tprotocol.getClass();
            do
            {
                TField tfield = tprotocol.readFieldBegin();
                if (tfield.type != 0)
                {
                    switch (tfield.id)
                    {
                    default:
                        // Unknown field ids are skipped, so a stream carrying extra fields still
                        // parses.
                        ProtocolUtil.skip(tprotocol, tfield.type);
                        break;

                    case 1: // '\001'
                        if (tfield.type == 8)
                        {
                            userId = tprotocol.readI32();
                            // An int has no null, so the flag is the only record that userId was
                            // actually read.
                            setFlags[0] = true;
                        } else
                        {
                            ProtocolUtil.skip(tprotocol, tfield.type);
                        }
                        break;

                    case 2: // '\002'
                        if (tfield.type == 11)
                        {
                            shardId = tprotocol.readString();
                        } else
                        {
                            ProtocolUtil.skip(tprotocol, tfield.type);
                        }
                        break;

                    case 3: // '\003'
                        if (tfield.type == 8)
                        {
                            privilege = RealmHelpers.mapCodeToValue(tprotocol.readI32());
                        } else
                        {
                            ProtocolUtil.skip(tprotocol, tfield.type);
                        }
                        break;

                    case 4: // '\004'
                        if (tfield.type == 11)
                        {
                            username = tprotocol.readString();
                        } else
                        {
                            ProtocolUtil.skip(tprotocol, tfield.type);
                        }
                        break;

                    case 5: // '\005'
                        if (tfield.type == 11)
                        {
                            noteStoreUrl = tprotocol.readString();
                        } else
                        {
                            ProtocolUtil.skip(tprotocol, tfield.type);
                        }
                        break;

                    case 6: // '\006'
                        if (tfield.type == 11)
                        {
                            webApiUrlPrefix = tprotocol.readString();
                        } else
                        {
                            ProtocolUtil.skip(tprotocol, tfield.type);
                        }
                        break;
                    }
                    continue;
                }
                // The userId check comes first, so when both required fields are absent, the
                // userId error is the one thrown.
                if (!setFlags[0])
                {
                    throw new TProtocolException((new StringBuilder()).append("Required field 'userId' is unset! Struct:").append(toString()).toString());
                }
                if (hasShardId())
                {
                    break label0;
                }
                throw new TProtocolException((new StringBuilder()).append("Required field 'shardId' is unset! Struct:").append(toString()).toString());
            } while (true);
        }
    }

    @Override
    public final int hashCode()
    {
        // Returning a constant keeps hashCode consistent with equals whatever the field values.
        return 0;
    }

    /**
     * userId and shardId are always printed, with shardId shown as "null" when absent, while each
     * optional field is added only when present. E.g. userId 5 and shardId "s1" with nothing else
     * gives PublicUserInfo(userId:5, shardId:s1). read uses this text in its error messages.
     */
    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("PublicUserInfo(");
        stringbuilder.append("userId:");
        stringbuilder.append(userId);
        stringbuilder.append(", ");
        stringbuilder.append("shardId:");
        if (shardId == null)
        {
            stringbuilder.append("null");
        } else
        {
            stringbuilder.append(shardId);
        }
        if (hasPrivilege())
        {
            stringbuilder.append(", ");
            stringbuilder.append("privilege:");
            if (privilege == 0)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(RealmHelpers.accountTypeName(privilege));
            }
        }
        if (hasUsername())
        {
            stringbuilder.append(", ");
            stringbuilder.append("username:");
            if (username == null)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(username);
            }
        }
        if (hasNoteStoreUrl())
        {
            stringbuilder.append(", ");
            stringbuilder.append("noteStoreUrl:");
            if (noteStoreUrl == null)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(noteStoreUrl);
            }
        }
        if (hasWebApiUrlPrefix())
        {
            stringbuilder.append(", ");
            stringbuilder.append("webApiUrlPrefix:");
            if (webApiUrlPrefix == null)
            {
                stringbuilder.append("null");
            } else
            {
                stringbuilder.append(webApiUrlPrefix);
            }
        }
        stringbuilder.append(")");
        return stringbuilder.toString();
    }

    /**
     * Stored by read from field id 1; whether it was set lives in setFlags[0], not in the value.
     */
    public int userId;
    /**
     * Required by read: a null shardId after the stop marker makes read throw.
     */
    public String shardId;
    // 0 means the privilege is unset
    public int privilege;
    public String username;
    public String noteStoreUrl;
    public String webApiUrlPrefix;
    /**
     * Only index 0, which tracks userId, is used.
     */
    public final boolean setFlags[] = new boolean[1];
}
