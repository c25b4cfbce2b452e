/*
 * Holds one chunk of sync data: a timestamp, a high sequence number, an update count, optional
 * lists of structs and optional lists of strings (the expunged lists). l fills it from a Thrift
 * protocol field by field; it records the three scalar fields in b1 and leaves absent lists null.
 * The presence checks a through k then drive compareTo, equals and toString, which all treat a
 * null list as unset. currentTime and updateCount are required, and l throws when either is
 * missing.
 */
package unnamed;

import com.evernote.thrift.TException;
import com.evernote.thrift.protocol.TProtocolException;

import java.io.Serializable;
import java.util.ArrayList;

public final class SyncChunk implements oz8, Serializable, Cloneable
{
    /**
     * Each ArrayList stays null until l reads its field, and null means unset for every presence
     * check, comparison and toString.
     */
    public ArrayList expungedNotebooks;
    public ArrayList expungedTags;
    public ArrayList expungedSearches;
    public ArrayList linkedNotebooks;
    /**
     * Read from field 1 and required by l.
     */
    public long currentTime;
    /**
     * Read from field 14 as a list of strings.
     */
    public ArrayList expungedLinkedNotebooks;
    /**
     * Read from field 2 and optional. It counts in equals, compareTo and toString only when b1[1]
     * is set.
     */
    public int chunkHighUSN;
    /**
     * Read from field 3 and required by l, alongside currentTime.
     */
    public int updateCount;
    /**
     * notes through resources come from fields 4 to 8; each is a list of structs that read
     * themselves from the protocol.
     */
    public ArrayList notes;
    public ArrayList notebooks;
    public ArrayList tags;
    public ArrayList searches;
    public ArrayList resources;
    public ArrayList expungedNotes;
    // set flags for currentTime, chunkHighUSN and updateCount
    public final boolean[] b1 = new boolean[3];

    /**
     * a through k each test one list for null, and they serve as that list's set flag, since lists
     * have no entry in b1.
     */
    public final boolean a()
    {
        return expungedLinkedNotebooks != null;
    }

    public final boolean b()
    {
        return expungedNotebooks != null;
    }

    public final boolean c()
    {
        return expungedNotes != null;
    }

    @Override
    public final int compareTo(Object obj)
    {
        SyncChunk other = (SyncChunk)obj;
        Class otherClass = other.getClass();
        boolean[] otherFlags = other.b1;
        if(!SyncChunk.class.equals(otherClass))
            return SyncChunk.class.getName().compareTo(SyncChunk.class.getName());
        boolean[] flags = b1;
        // Each scalar is ordered by its set flag first, where unset sorts before set because false
        // is below true, and then by value only if both are set. Example: a chunk without
        // currentTime sorts before any chunk that has it, whatever else differs.
        int result = Boolean.valueOf(flags[0]).compareTo(Boolean.valueOf(otherFlags[0]));
        if(result != 0)
            return result;
        if(flags[0])
        {
            result = ComparableBase.compareLongs(currentTime, other.currentTime);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(flags[1]).compareTo(Boolean.valueOf(otherFlags[1]));
        if(result != 0)
            return result;
        if(flags[1])
        {
            // chunkHighUSN is compared only when set on both sides. Two chunks that both lack it
            // tie at this step, whatever their int fields hold.
            result = ComparableBase.compareInts(chunkHighUSN, other.chunkHighUSN);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(flags[2]).compareTo(Boolean.valueOf(otherFlags[2]));
        if(result != 0)
            return result;
        if(flags[2])
        {
            result = ComparableBase.compareInts(updateCount, other.updateCount);
            if(result != 0)
                return result;
        }
        // The lists follow the same pattern, with non-null counting as set, in this order: notes,
        // notebooks, tags, searches, resources, expungedNotes, expungedNotebooks, expungedTags,
        // expungedSearches, linkedNotebooks, expungedLinkedNotebooks. The first difference decides
        // the result.
        result = Boolean.valueOf(h()).compareTo(Boolean.valueOf(other.h()));
        if(result != 0)
            return result;
        if(h())
        {
            // compareLists runs only once both lists are non-null, because the presence results
            // have already matched.
            result = ComparableBase.compareLists(notes, other.notes);
            if(result != 0)
                return result;
        }
        // Example: if both chunks have equal notes, but this one's notebooks is null while the
        // other's is set, Boolean false compared to true returns -1.
        result = Boolean.valueOf(g()).compareTo(Boolean.valueOf(other.g()));
        if(result != 0)
            return result;
        if(g())
        {
            result = ComparableBase.compareLists(notebooks, other.notebooks);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(k()).compareTo(Boolean.valueOf(other.k()));
        if(result != 0)
            return result;
        if(k())
        {
            result = ComparableBase.compareLists(tags, other.tags);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(j()).compareTo(Boolean.valueOf(other.j()));
        if(result != 0)
            return result;
        if(j())
        {
            result = ComparableBase.compareLists(searches, other.searches);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(i()).compareTo(Boolean.valueOf(other.i()));
        if(result != 0)
            return result;
        if(i())
        {
            result = ComparableBase.compareLists(resources, other.resources);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(c()).compareTo(Boolean.valueOf(other.c()));
        if(result != 0)
            return result;
        if(c())
        {
            result = ComparableBase.compareLists(expungedNotes, other.expungedNotes);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(b()).compareTo(Boolean.valueOf(other.b()));
        if(result != 0)
            return result;
        if(b())
        {
            result = ComparableBase.compareLists(expungedNotebooks, other.expungedNotebooks);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(e()).compareTo(Boolean.valueOf(other.e()));
        if(result != 0)
            return result;
        if(e())
        {
            result = ComparableBase.compareLists(expungedTags, other.expungedTags);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(d()).compareTo(Boolean.valueOf(other.d()));
        if(result != 0)
            return result;
        if(d())
        {
            result = ComparableBase.compareLists(expungedSearches, other.expungedSearches);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(f()).compareTo(Boolean.valueOf(other.f()));
        if(result != 0)
            return result;
        if(f())
        {
            result = ComparableBase.compareLists(linkedNotebooks, other.linkedNotebooks);
            if(result != 0)
                return result;
        }
        result = Boolean.valueOf(a()).compareTo(Boolean.valueOf(other.a()));
        if(result != 0)
            return result;
        if(a())
        {
            result = ComparableBase.compareLists(expungedLinkedNotebooks, other.expungedLinkedNotebooks);
            if(result != 0)
                return result;
        }
        // Zero only when every flag, scalar and present list has matched.
        return 0;
    }

    public final boolean d()
    {
        return expungedSearches != null;
    }

    public final boolean e()
    {
        return expungedTags != null;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Walks the same fields as compareTo, nesting each check so that the first mismatch leaves
        // flag false.
        boolean flag = false;
        // A null argument or a non-SyncChunk yields false.
        if(obj != null && (obj instanceof SyncChunk))
        {
            SyncChunk other = (SyncChunk)obj;
            // currentTime and updateCount are compared by value without consulting b1.
            // chunkHighUSN matters only when set on both sides, and set on just one side makes the
            // chunks unequal.
            if(currentTime == other.currentTime)
            {
                boolean flag1 = b1[1];
                boolean flag2 = other.b1[1];
                if((!(flag1 || flag2) || flag1 && flag2 && chunkHighUSN == other.chunkHighUSN) && updateCount == other.updateCount)
                {
                    flag2 = h();
                    flag1 = other.h();
                    // Each pair of lists is equal when both are null, or when both are present
                    // with equal contents under ArrayList.equals. One null and one present fails.
                    if(!(flag2 || flag1) || flag2 && flag1 && notes.equals(other.notes))
                    {
                        flag2 = g();
                        flag1 = other.g();
                        if(!(flag2 || flag1) || flag2 && flag1 && notebooks.equals(other.notebooks))
                        {
                            flag1 = k();
                            flag2 = other.k();
                            if(!(flag1 || flag2) || flag1 && flag2 && tags.equals(other.tags))
                            {
                                flag1 = j();
                                flag2 = other.j();
                                if(!(flag1 || flag2) || flag1 && flag2 && searches.equals(other.searches))
                                {
                                    flag2 = i();
                                    flag1 = other.i();
                                    if(!(flag2 || flag1) || flag2 && flag1 && resources.equals(other.resources))
                                    {
                                        flag1 = c();
                                        flag2 = other.c();
                                        if(!(flag1 || flag2) || flag1 && flag2 && expungedNotes.equals(other.expungedNotes))
                                        {
                                            flag2 = b();
                                            flag1 = other.b();
                                            if(!(flag2 || flag1) || flag2 && flag1 && expungedNotebooks.equals(other.expungedNotebooks))
                                            {
                                                flag1 = e();
                                                flag2 = other.e();
                                                if(!(flag1 || flag2) || flag1 && flag2 && expungedTags.equals(other.expungedTags))
                                                {
                                                    flag2 = d();
                                                    flag1 = other.d();
                                                    if(!(flag2 || flag1) || flag2 && flag1 && expungedSearches.equals(other.expungedSearches))
                                                    {
                                                        flag1 = f();
                                                        flag2 = other.f();
                                                        if(!(flag1 || flag2) || flag1 && flag2 && linkedNotebooks.equals(other.linkedNotebooks))
                                                        {
                                                            flag1 = a();
                                                            flag2 = other.a();
                                                            if(!(flag1 || flag2) || flag1 && flag2 && expungedLinkedNotebooks.equals(other.expungedLinkedNotebooks))
                                                                flag = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    public final boolean f()
    {
        return linkedNotebooks != null;
    }

    public final boolean g()
    {
        return notebooks != null;
    }

    public final boolean h()
    {
        return notes != null;
    }

    @Override
    public final int hashCode()
    {
        // Every instance hashes to 0, which keeps hashCode consistent with equals whatever the
        // fields hold.
        return 0;
    }

    public final boolean i()
    {
        return resources != null;
    }

    public final boolean j()
    {
        return searches != null;
    }

    public final boolean k()
    {
        return tags != null;
    }

    /**
     * Reads fields until a header with type 0 arrives, then checks that the required fields came
     * in.
     */
    public final void l(uz8 tprotocol)
        throws TException
    {
        // Calling getClass throws NullPointerException for a null protocol before anything is
        // read.
        tprotocol.getClass();
        while(true)
        {
            // Each pass reads one field header, and its type and id pick the branch below.
            FieldHeader field = tprotocol.e();
            byte type = field.type;
            // The flag writes below go through this alias, so b1 is updated in place.
            boolean[] flags = b1;
            // Type 0 ends the struct and is the loop's only exit other than an exception.
            if(type == 0)
            {
                // Only currentTime and updateCount are enforced. A missing chunkHighUSN or a
                // missing list is accepted and left unset. The exception message carries the
                // toString of the partly read chunk.
                if(!flags[0])
                    throw new TProtocolException((new StringBuilder("Required field 'currentTime' is unset! Struct:")).append(toString()).toString());
                if(!flags[2])
                    throw new TProtocolException((new StringBuilder("Required field 'updateCount' is unset! Struct:")).append(toString()).toString());
                return;
            }
            // Each known id is read only when its wire type matches. A mismatch, like an unknown
            // id, is passed to ProtocolUtil.skip so the stream stays aligned for the next header.
            switch(field.id)
            {
            case 1:
                // Field 1 is accepted only with type 10. The same id with another type is skipped
                // and leaves currentTime unset, which then fails the required check at type 0.
                if(type == 10)
                {
                    // Setting flags[0] is what lets the final check accept this required field.
                    currentTime = tprotocol.h();
                    flags[0] = true;
                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 2:
                if(type == 8)
                {
                    // chunkHighUSN is optional, but flags[1] still records its arrival, so equals,
                    // compareTo and toString include it.
                    chunkHighUSN = tprotocol.g();
                    flags[1] = true;
                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 3:
                // updateCount uses the same type 8 as field 2 and, like currentTime, must be
                // flagged before type 0 arrives, or l throws.
                if(type == 8)
                {
                    updateCount = tprotocol.g();
                    flags[2] = true;
                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 4:
                // Type 15 is the only type accepted for each of the list ids 4 to 14.
                if(type == 15)
                {
                    // If the same id appears twice, the list is replaced, not appended to. The new
                    // ArrayList is presized to tprotocol.i().size and filled with exactly that
                    // many elements, in order.
                    int size = tprotocol.i().size;
                    notes = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        // Each element is a fresh object that reads its own fields from the same
                        // protocol before it is added.
                        EvernoteNote note = new EvernoteNote();
                        note.read(tprotocol);
                        notes.add(note);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 5:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    notebooks = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        EvernoteNotebook notebook = new EvernoteNotebook();
                        notebook.read(tprotocol);
                        notebooks.add(notebook);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 6:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    tags = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        Tag2 tag = new Tag2();
                        tag.read(tprotocol);
                        tags.add(tag);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 7:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    searches = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        EvernoteSavedSearch search = new EvernoteSavedSearch();
                        search.read(tprotocol);
                        searches.add(search);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 8:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    resources = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        NoteResource resource = new NoteResource();
                        resource.read(tprotocol);
                        resources.add(resource);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 9:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    expungedNotes = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        // The expunged lists hold plain strings, one read per element, rather than
                        // nested structs.
                        String s1 = tprotocol.k();
                        expungedNotes.add(s1);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 10:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    expungedNotebooks = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        String s2 = tprotocol.k();
                        expungedNotebooks.add(s2);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 11:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    expungedTags = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        String s3 = tprotocol.k();
                        expungedTags.add(s3);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 12:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    expungedSearches = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        String s4 = tprotocol.k();
                        expungedSearches.add(s4);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 13:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    linkedNotebooks = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        // Of ids 13 and 14, only id 13 holds structs; id 14 holds strings.
                        EvernoteLinkedNotebook linkedNotebook = new EvernoteLinkedNotebook();
                        linkedNotebook.read(tprotocol);
                        linkedNotebooks.add(linkedNotebook);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            case 14:
                if(type == 15)
                {
                    int size = tprotocol.i().size;
                    expungedLinkedNotebooks = new ArrayList(size);
                    for(int index = 0; index < size; index++)
                    {
                        String s5 = tprotocol.k();
                        expungedLinkedNotebooks.add(s5);
                    }

                } else
                {
                    ProtocolUtil.skip(tprotocol, type);
                }
                break;

            // Unknown field ids are skipped by type, so reading continues past fields that this
            // class does not model.
            default:
                ProtocolUtil.skip(tprotocol, type);
                break;
            }
        }
    }

    @Override
    public final String toString()
    {
        // currentTime and updateCount are always printed, chunkHighUSN only when flagged, and each
        // list only when non-null, in the same field order as compareTo. Example: currentTime 5
        // and updateCount 2 with nothing else set print as SyncChunk(currentTime:5,
        // updateCount:2).
        StringBuilder stringbuilder = new StringBuilder("SyncChunk(");
        stringbuilder.append("currentTime:");
        stringbuilder.append(currentTime);
        // b1[1] decides, rather than the value, so a set chunkHighUSN of 0 still appears.
        if(b1[1])
        {
            stringbuilder.append(", chunkHighUSN:");
            stringbuilder.append(chunkHighUSN);
        }
        stringbuilder.append(", updateCount:");
        stringbuilder.append(updateCount);
        if(h())
        {
            stringbuilder.append(", notes:");
            if(notes == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(notes);
        }
        if(g())
        {
            stringbuilder.append(", notebooks:");
            if(notebooks == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(notebooks);
        }
        if(k())
        {
            stringbuilder.append(", tags:");
            if(tags == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(tags);
        }
        if(j())
        {
            stringbuilder.append(", searches:");
            if(searches == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(searches);
        }
        if(i())
        {
            stringbuilder.append(", resources:");
            if(resources == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(resources);
        }
        if(c())
        {
            stringbuilder.append(", expungedNotes:");
            if(expungedNotes == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(expungedNotes);
        }
        if(b())
        {
            stringbuilder.append(", expungedNotebooks:");
            if(expungedNotebooks == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(expungedNotebooks);
        }
        if(e())
        {
            stringbuilder.append(", expungedTags:");
            if(expungedTags == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(expungedTags);
        }
        if(d())
        {
            stringbuilder.append(", expungedSearches:");
            if(expungedSearches == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(expungedSearches);
        }
        if(f())
        {
            stringbuilder.append(", linkedNotebooks:");
            if(linkedNotebooks == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(linkedNotebooks);
        }
        if(a())
        {
            stringbuilder.append(", expungedLinkedNotebooks:");
            if(expungedLinkedNotebooks == null)
                stringbuilder.append("null");
            else
                stringbuilder.append(expungedLinkedNotebooks);
        }
        stringbuilder.append(")");
        return stringbuilder.toString();
    }

}
