package unnamed;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.rb.rocketbook.scan.SnapcastManager;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeSet;

/**
 * The roles of ParcelCreator2 other than the folder tree's (kinds 9 and 10, TreeItem and its Type), kept
 * verbatim for the classes that own them (they move their case back into ParcelCreator2 when they land).
 */
public final class ParcelCreator2PendingRoles implements Parcelable.Creator<Object> {
    // Selects which parcelable type this creator reads and allocates.
    public final int kind;

    public ParcelCreator2PendingRoles(int value) {
        kind = value;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            default: {
                int headerEnd = ParcelReader.readHeader(parcel);
                ArrayList<NodeRef> entries = null;
                String text = null;
                int index = 0;

                while (parcel.dataPosition() < headerEnd) {
                    int header = parcel.readInt();

                    switch ((char) header) {
                        case '\u0001':
                            index = ParcelReader.readIntField(header, parcel);
                            break;
                        case '\u0002':
                            text = ParcelReader.readString(header, parcel);
                            break;
                        case '\u0003':
                            entries = ParcelReader.readList(parcel, header, NodeRef.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(headerEnd, parcel);
                return new LabelEntry(index, text, entries);
            }
            case 1: {
                int start = ParcelReader.readHeader(parcel);
                String first = null;
                String second = null;
                Bundle bundle = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            first = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0002':
                            second = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0003':
                            bundle = ParcelReader.readBundle(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new TextGroup(first, second, bundle);
            }
            case 2: {
                int start = ParcelReader.readHeader(parcel);

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();
                    ParcelReader.skipField(field, parcel);
                }

                ParcelReader.finishRead(start, parcel);
                return new EmptyParcelable();
            }
            case 3: {
                FloatHolder holder = new FloatHolder(parcel);
                holder.value = 0.0f;
                holder.value = parcel.readFloat();
                return holder;
            }
            case 4:
                return new SnapcastManager.CastObject(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() == 0 ? false : true,
                        parcel.readString(),
                        (Date) parcel.readSerializable(),
                        (Date) parcel.readSerializable());
            case 5: {
                RangeInfo info = new RangeInfo();
                info.min = parcel.readInt();
                info.max = parcel.readInt();
                info.enabled = parcel.readInt() == 1;

                int size = parcel.readInt();
                if (size > 0) {
                    info.values = new int[size];
                    parcel.readIntArray(info.values);
                }

                return info;
            }
            case 6: {
                RangeListInfo info = new RangeListInfo();
                info.min = parcel.readInt();
                info.max = parcel.readInt();
                info.valueCount = parcel.readInt();

                if (info.valueCount > 0) {
                    info.values = new int[info.valueCount];
                    parcel.readIntArray(info.values);
                }

                info.otherCount = parcel.readInt();
                if (info.otherCount > 0) {
                    info.otherValues = new int[info.otherCount];
                    parcel.readIntArray(info.otherValues);
                }

                info.locked = parcel.readInt() == 1;
                info.hidden = parcel.readInt() == 1;
                info.selected = parcel.readInt() == 1;
                info.items = parcel.readArrayList(RangeInfo.class.getClassLoader());
                return info;
            }
            case 7: {
                Parcelable.Creator<Page> creator = Page.CREATOR;
                return new ImageSource2(
                        creator.createFromParcel(parcel),
                        creator.createFromParcel(parcel),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0);
            }
            case 8:
                return new ParcelState(parcel);
            case 11:
                return new TextEntry(parcel);
            case 12:
                return SortOrder.valueOf(parcel.readString());
            case 13:
                return new WorkflowEntry(
                        parcel.readInt() != 0 ? WorkflowSection.CREATOR.createFromParcel(parcel) : null,
                        parcel.readString());
            case 14:
                return new PageMetrics(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt());
            case 15: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                int count = 0;
                Bundle bundle = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            count = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0003':
                            bundle = ParcelReader.readBundle(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new FieldSpec(index, count, bundle);
            }
            case 16: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                ArrayList<ScanItem> items = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            items = ParcelReader.readList(parcel, field, ScanItem.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new ParcelableItems(index, items);
            }
            case 17: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                ResultList list = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            list = (ResultList) ParcelReader.readParcelable(parcel, field, ResultList.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new ResultWrapper(index, list);
            }
            case 18: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                int count = 0;
                Intent intent = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            count = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0003':
                            intent = (Intent) ParcelReader.readParcelable(parcel, field, Intent.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new IntentHolder(index, count, intent);
            }
            case 19: {
                int start = ParcelReader.readHeader(parcel);
                String id = null;
                String email = null;
                String display = null;
                String given = null;
                Uri photoUrl = null;
                String token = null;
                long expiresIn = 0L;
                String oidcId = null;
                ArrayList<Scope> scopes = null;
                String family = null;
                String name = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0002':
                            id = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0003':
                            email = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0004':
                            display = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0005':
                            given = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0006':
                            photoUrl = (Uri) ParcelReader.readParcelable(parcel, field, Uri.CREATOR);
                            break;
                        case '\u0007':
                            token = ParcelReader.readString(field, parcel);
                            break;
                        case '\b':
                            expiresIn = ParcelReader.readLongField(field, parcel);
                            break;
                        case '\t':
                            oidcId = ParcelReader.readString(field, parcel);
                            break;
                        case '\n':
                            scopes = ParcelReader.readList(parcel, field, Scope.CREATOR);
                            break;
                        case '\u000b':
                            family = ParcelReader.readString(field, parcel);
                            break;
                        case '\f':
                            name = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new GoogleSignInAccount(
                        id,
                        email,
                        display,
                        given,
                        photoUrl,
                        token,
                        expiresIn,
                        oidcId,
                        scopes,
                        family,
                        name);
            }
            case 20: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                int count = 0;
                long duration = 0L;
                String label = null;
                boolean flag = false;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            label = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0003':
                            duration = ParcelReader.readLongField(field, parcel);
                            break;
                        case '\u0004':
                            count = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0005':
                            flag = ParcelReader.readBooleanField(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new TimingInfo(index, count, duration, label, flag);
            }
            case 21: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                ArrayList<NamedEntry> entries = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            entries = ParcelReader.readList(parcel, field, NamedEntry.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new ResultList(index, entries);
            }
            case 22: {
                int start = ParcelReader.readHeader(parcel);
                int mode = 0;
                ArrayList<Scope> scopes = null;
                Account account = null;
                boolean flagA = false;
                boolean flagB = false;
                boolean flagC = false;
                String serverId = null;
                String token = null;
                ArrayList<FieldSpec> extensions = null;
                String hint = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            mode = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            scopes = ParcelReader.readList(parcel, field, Scope.CREATOR);
                            break;
                        case '\u0003':
                            account = (Account) ParcelReader.readParcelable(parcel, field, Account.CREATOR);
                            break;
                        case '\u0004':
                            flagA = ParcelReader.readBooleanField(field, parcel);
                            break;
                        case '\u0005':
                            flagB = ParcelReader.readBooleanField(field, parcel);
                            break;
                        case '\u0006':
                            flagC = ParcelReader.readBooleanField(field, parcel);
                            break;
                        case '\u0007':
                            serverId = ParcelReader.readString(field, parcel);
                            break;
                        case '\b':
                            token = ParcelReader.readString(field, parcel);
                            break;
                        case '\t':
                            extensions = ParcelReader.readList(parcel, field, FieldSpec.CREATOR);
                            break;
                        case '\n':
                            hint = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new GoogleSignInOptions(
                        mode,
                        scopes,
                        account,
                        flagA,
                        flagB,
                        flagC,
                        serverId,
                        token,
                        GoogleSignInOptions.E(extensions),
                        hint);
            }
            case 23: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                String name = null;
                int count = 0;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            name = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0003':
                            count = ParcelReader.readIntField(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new NamedEntry(index, name, count);
            }
            case 24: {
                int start = ParcelReader.readHeader(parcel);
                String name = null;
                ArrayList<String> values = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            values = ParcelReader.readStringList(field, parcel);
                            break;
                        case '\u0002':
                            name = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new TagSet(name, values);
            }
            case 25: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                PageInfo info = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            info = (PageInfo) ParcelReader.readParcelable(parcel, field, PageInfo.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new PageResult(index, info);
            }
            case 26: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                String text = null;
                PageSpec spec = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            text = ParcelReader.readString(field, parcel);
                            break;
                        case '\u0003':
                            spec = (PageSpec) ParcelReader.readParcelable(parcel, field, PageSpec.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new NodeRef(spec, text, index);
            }
            case 27: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                Extras extras = null;
                ImageFilter filter = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            filter = (ImageFilter) ParcelReader.readParcelable(parcel, field, ImageFilter.CREATOR);
                            break;
                        case '\u0003':
                            extras = (Extras) ParcelReader.readParcelable(parcel, field, Extras.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new ImageResult(index, filter, extras);
            }
            case 28: {
                int start = ParcelReader.readHeader(parcel);
                int index = 0;
                String name = null;
                ArrayList<LabelEntry> entries = null;

                while (parcel.dataPosition() < start) {
                    int field = parcel.readInt();

                    switch ((char) field) {
                        case '\u0001':
                            index = ParcelReader.readIntField(field, parcel);
                            break;
                        case '\u0002':
                            entries = ParcelReader.readList(parcel, field, LabelEntry.CREATOR);
                            break;
                        case '\u0003':
                            name = ParcelReader.readString(field, parcel);
                            break;
                        default:
                            ParcelReader.skipField(field, parcel);
                            break;
                    }
                }

                ParcelReader.finishRead(start, parcel);
                return new GroupEntry(index, name, entries);
            }
            case 0: {
                return ViewMode.valueOf(parcel.readString());
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            default:
                return new LabelEntry[size];
            case 1:
                return new TextGroup[size];
            case 2:
                return new EmptyParcelable[size];
            case 3:
                return new FloatHolder[size];
            case 4:
                return new SnapcastManager.CastObject[size];
            case 5:
                return new RangeInfo[size];
            case 6:
                return new RangeListInfo[size];
            case 7:
                return new ImageSource2[size];
            case 8:
                return new ParcelState[size];
            case 11:
                return new TextEntry[size];
            case 12:
                return new SortOrder[size];
            case 13:
                return new WorkflowEntry[size];
            case 14:
                return new PageMetrics[size];
            case 15:
                return new FieldSpec[size];
            case 16:
                return new ParcelableItems[size];
            case 17:
                return new ResultWrapper[size];
            case 18:
                return new IntentHolder[size];
            case 19:
                return new GoogleSignInAccount[size];
            case 20:
                return new TimingInfo[size];
            case 21:
                return new ResultList[size];
            case 22:
                return new GoogleSignInOptions[size];
            case 23:
                return new NamedEntry[size];
            case 24:
                return new TagSet[size];
            case 25:
                return new PageResult[size];
            case 26:
                return new NodeRef[size];
            case 27:
                return new ImageResult[size];
            case 28:
                return new GroupEntry[size];
            case 0:
                return new ViewMode[size];
        }
    }
}
