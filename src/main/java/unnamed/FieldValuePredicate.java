/*
 * Tests an enum-typed field value against a stored string, choosing the comparison by an integer
 * kind fixed at construction. test casts its argument to the enum type for that kind and returns
 * the result of the static a method on that type's nested deserializer class, passing the stored
 * string first. The and, negate and or combinators hand off to the library's default Predicate
 * implementations, so they compose through test like any other predicate.
 */
package unnamed;

import com.box.sdkgen.managers.ai.GetAiAgentDefaultConfigQueryParamsModeField;
import com.box.sdkgen.managers.devicepinners.GetEnterpriseDevicePinnersQueryParamsDirectionField;
import com.box.sdkgen.managers.events.GetEventStreamQueryParamsEventTypeField;
import com.box.sdkgen.managers.events.GetEventStreamQueryParamsStreamTypeField;
import com.box.sdkgen.managers.events.GetEventsQueryParamsEventTypeField;
import com.box.sdkgen.managers.events.GetEventsQueryParamsStreamTypeField;
import com.box.sdkgen.managers.filemetadata.GetFileMetadataByIdScope;
import com.box.sdkgen.managers.files.GetFileThumbnailByIdExtension;
import com.box.sdkgen.managers.files.GetFileThumbnailUrlExtension;
import com.box.sdkgen.managers.fileversionretentions.GetFileVersionRetentionsQueryParamsDispositionActionField;
import com.box.sdkgen.managers.foldermetadata.GetFolderMetadataByIdScope;
import com.box.sdkgen.managers.folders.GetFolderByIdQueryParamsDirectionField;
import com.box.sdkgen.managers.folders.GetFolderByIdQueryParamsSortField;
import com.box.sdkgen.managers.folders.GetFolderItemsQueryParamsDirectionField;
import com.box.sdkgen.managers.folders.GetFolderItemsQueryParamsSortField;
import com.box.sdkgen.managers.hubs.GetEnterpriseHubsV2025R0QueryParamsDirectionField;
import com.box.sdkgen.managers.hubs.GetHubsV2025R0QueryParamsDirectionField;
import com.box.sdkgen.managers.legalholdpolicyassignments.GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeField;
import com.box.sdkgen.managers.listcollaborations.GetCollaborationsQueryParamsStatusField;
import com.box.sdkgen.schemas.folder.FolderFolderUploadEmailAccessField;
import com.box.sdkgen.schemas.folder.FolderItemStatusField;
import com.box.sdkgen.schemas.folder.FolderSharedLinkAccessField;
import com.box.sdkgen.schemas.folder.FolderSharedLinkEffectiveAccessField;
import com.box.sdkgen.schemas.folder.FolderSharedLinkEffectivePermissionField;
import com.box.sdkgen.schemas.folderbase.FolderBaseTypeField;
import com.box.sdkgen.schemas.folderfull.FolderFullAllowedInviteeRolesField;
import com.box.sdkgen.schemas.folderfull.FolderFullAllowedSharedLinkAccessLevelsField;
import com.box.sdkgen.schemas.folderfull.FolderFullSyncStateField;
import com.box.sdkgen.schemas.folderreference.FolderReferenceTypeField;
import com.box.sdkgen.schemas.v2025r0.folderreferencev2025r0.FolderReferenceV2025R0TypeField;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class FieldValuePredicate implements Predicate {
    /**
     * Selects the branch in test: kinds 0 through 28 each map to one enum type, and any other
     * value, negative or above 28, takes the default branch.
     */
    public final int fieldKind;
    /**
     * String passed unchanged as the first argument to every branch's a call; the constructor
     * takes it first, before the kind, in the reverse of the field order.
     */
    public final String value;

    /**
     * Nothing is checked here, so an out-of-range kind or a null value only shows up when test
     * runs.
     */
    public FieldValuePredicate(String value, int fieldKind) {
        this.fieldKind = fieldKind;
        this.value = value;
    }

    /**
     * Returns whatever the selected deserializer's a returns; a null field passes any of the casts
     * and reaches a as null.
     */
    @Override
    public boolean test(Object field) {
        final String targetValue = value;
        // fieldKind selects the enum field type whose deserializer matches targetValue
        switch (fieldKind) {
            // Each cast below throws ClassCastException when the tested object is not the enum
            // type for this kind, so a predicate must only be applied to values of the type it was
            // built for; for example, kind 4 accepts only FolderFullSyncStateField.
            case 0:
                return FolderBaseTypeField.FolderBaseTypeFieldDeserializer.a(targetValue, (FolderBaseTypeField) field);
            case 1:
                return FolderFolderUploadEmailAccessField.FolderFolderUploadEmailAccessFieldDeserializer.a(targetValue,
                        (FolderFolderUploadEmailAccessField) field);
            case 2:
                return FolderFullAllowedInviteeRolesField.FolderFullAllowedInviteeRolesFieldDeserializer.a(targetValue,
                        (FolderFullAllowedInviteeRolesField) field);
            case 3:
                return FolderFullAllowedSharedLinkAccessLevelsField.FolderFullAllowedSharedLinkAccessLevelsFieldDeserializer.a(targetValue,
                        (FolderFullAllowedSharedLinkAccessLevelsField) field);
            case 4:
                return FolderFullSyncStateField.FolderFullSyncStateFieldDeserializer.a(targetValue, (FolderFullSyncStateField) field);
            case 5:
                return FolderItemStatusField.FolderItemStatusFieldDeserializer.a(targetValue, (FolderItemStatusField) field);
            case 6:
                return FolderReferenceTypeField.FolderReferenceTypeFieldDeserializer.a(targetValue, (FolderReferenceTypeField) field);
            case 7:
                return FolderReferenceV2025R0TypeField.FolderReferenceV2025R0TypeFieldDeserializer.a(targetValue,
                        (FolderReferenceV2025R0TypeField) field);
            case 8:
                return FolderSharedLinkAccessField.FolderSharedLinkAccessFieldDeserializer.a(targetValue,
                        (FolderSharedLinkAccessField) field);
            case 9:
                return FolderSharedLinkEffectiveAccessField.FolderSharedLinkEffectiveAccessFieldDeserializer.a(targetValue,
                        (FolderSharedLinkEffectiveAccessField) field);
            case 10:
                return FolderSharedLinkEffectivePermissionField.FolderSharedLinkEffectivePermissionFieldDeserializer.a(targetValue,
                        (FolderSharedLinkEffectivePermissionField) field);
            // From here, kinds 11 to 28 move from the com.box.sdkgen.schemas types of kinds 0 to
            // 10 to types from the com.box.sdkgen.managers packages.
            case 11:
                return GetAiAgentDefaultConfigQueryParamsModeField.GetAiAgentDefaultConfigQueryParamsModeFieldDeserializer.a(targetValue,
                        (GetAiAgentDefaultConfigQueryParamsModeField) field);
            case 12:
                return GetCollaborationsQueryParamsStatusField.GetCollaborationsQueryParamsStatusFieldDeserializer.a(targetValue,
                        (GetCollaborationsQueryParamsStatusField) field);
            // Several kinds have similar names, such as the direction fields of kinds 13, 14, 23,
            // 25 and 28, yet each casts to its own enum type. A direction value from one type
            // therefore fails the cast under another kind's number.
            case 13:
                return GetEnterpriseDevicePinnersQueryParamsDirectionField.GetEnterpriseDevicePinnersQueryParamsDirectionFieldDeserializer.a(targetValue,
                        (GetEnterpriseDevicePinnersQueryParamsDirectionField) field);
            case 14:
                return GetEnterpriseHubsV2025R0QueryParamsDirectionField.GetEnterpriseHubsV2025R0QueryParamsDirectionFieldDeserializer.a(targetValue,
                        (GetEnterpriseHubsV2025R0QueryParamsDirectionField) field);
            case 15:
                return GetEventStreamQueryParamsEventTypeField.GetEventStreamQueryParamsEventTypeFieldDeserializer.a(targetValue,
                        (GetEventStreamQueryParamsEventTypeField) field);
            case 16:
                return GetEventStreamQueryParamsStreamTypeField.GetEventStreamQueryParamsStreamTypeFieldDeserializer.a(targetValue,
                        (GetEventStreamQueryParamsStreamTypeField) field);
            case 17:
                return GetEventsQueryParamsEventTypeField.GetEventsQueryParamsEventTypeFieldDeserializer.a(targetValue,
                        (GetEventsQueryParamsEventTypeField) field);
            case 18:
                return GetEventsQueryParamsStreamTypeField.GetEventsQueryParamsStreamTypeFieldDeserializer.a(targetValue,
                        (GetEventsQueryParamsStreamTypeField) field);
            // Kinds 19 and 27 take the separate file and folder metadata scope types and are not
            // interchangeable, for the same reason.
            case 19:
                return GetFileMetadataByIdScope.GetFileMetadataByIdScopeDeserializer.a(targetValue, (GetFileMetadataByIdScope) field);
            case 20:
                // Kinds 20 and 21 likewise use two separate thumbnail extension types.
                return GetFileThumbnailByIdExtension.GetFileThumbnailByIdExtensionDeserializer.a(targetValue,
                        (GetFileThumbnailByIdExtension) field);
            case 21:
                return GetFileThumbnailUrlExtension.GetFileThumbnailUrlExtensionDeserializer.a(targetValue,
                        (GetFileThumbnailUrlExtension) field);
            case 22:
                return GetFileVersionRetentionsQueryParamsDispositionActionField.GetFileVersionRetentionsQueryParamsDispositionActionFieldDeserializer.a(targetValue,
                        (GetFileVersionRetentionsQueryParamsDispositionActionField) field);
            case 23:
                return GetFolderByIdQueryParamsDirectionField.GetFolderByIdQueryParamsDirectionFieldDeserializer.a(targetValue,
                        (GetFolderByIdQueryParamsDirectionField) field);
            case 24:
                return GetFolderByIdQueryParamsSortField.GetFolderByIdQueryParamsSortFieldDeserializer.a(targetValue,
                        (GetFolderByIdQueryParamsSortField) field);
            case 25:
                return GetFolderItemsQueryParamsDirectionField.GetFolderItemsQueryParamsDirectionFieldDeserializer.a(targetValue,
                        (GetFolderItemsQueryParamsDirectionField) field);
            case 26:
                return GetFolderItemsQueryParamsSortField.GetFolderItemsQueryParamsSortFieldDeserializer.a(targetValue,
                        (GetFolderItemsQueryParamsSortField) field);
            case 27:
                return GetFolderMetadataByIdScope.GetFolderMetadataByIdScopeDeserializer.a(targetValue,
                        (GetFolderMetadataByIdScope) field);
            case 28:
                return GetHubsV2025R0QueryParamsDirectionField.GetHubsV2025R0QueryParamsDirectionFieldDeserializer.a(targetValue,
                        (GetHubsV2025R0QueryParamsDirectionField) field);
            // The default branch serves kind 29 and every kind outside 0 to 28. A mistyped kind
            // such as 30 or -1 does not throw here but casts to
            // GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeField, failing only if the field
            // is some other type.
            default:
                return GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeField.GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeFieldDeserializer.a(targetValue,
                        (GetLegalHoldPolicyAssignmentsQueryParamsAssignToTypeField) field);
        }
    }

    @Override
    public Predicate and(Predicate other) {
        int fieldKind = this.fieldKind;
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public Predicate negate() {
        int fieldKind = this.fieldKind;
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        int fieldKind = this.fieldKind;
        return Predicate$_CC.$default$or(this, other);
    }
}
