/*
 * A string-carrying predicate that tests SDK enum field values: the constructor takes the expected
 * string and a type index, and test casts the candidate to the enum type that index selects and
 * hands both to that type's deserializer. Indices 0 to 28 each name one type; every other value,
 * negative or above 28, falls to the destination folder type field of the document generation
 * batch request. The and, negate and or combinators come from the Predicate$_CC helpers, with this
 * object as the left or only operand.
 */
package unnamed;

import com.box.sdkgen.managers.filemetadata.DeleteFileMetadataByIdScope;
import com.box.sdkgen.managers.foldermetadata.DeleteFolderMetadataByIdScope;
import com.box.sdkgen.managers.metadatatemplates.DeleteMetadataTemplateScope;
import com.box.sdkgen.managers.retentionpolicies.CreateRetentionPolicyRequestBodyDispositionActionField;
import com.box.sdkgen.managers.retentionpolicies.CreateRetentionPolicyRequestBodyPolicyTypeField;
import com.box.sdkgen.managers.retentionpolicies.CreateRetentionPolicyRequestBodyRetentionTypeField;
import com.box.sdkgen.managers.shieldinformationbarriersegmentmembers.CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeField;
import com.box.sdkgen.managers.shieldinformationbarriersegmentmembers.CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField;
import com.box.sdkgen.managers.shieldinformationbarriersegmentrestrictions.CreateShieldInformationBarrierSegmentRestrictionRequestBodyRestrictedSegmentTypeField;
import com.box.sdkgen.managers.shieldinformationbarriersegmentrestrictions.CreateShieldInformationBarrierSegmentRestrictionRequestBodyShieldInformationBarrierSegmentTypeField;
import com.box.sdkgen.managers.shieldinformationbarriersegmentrestrictions.CreateShieldInformationBarrierSegmentRestrictionRequestBodyTypeField;
import com.box.sdkgen.managers.storagepolicyassignments.CreateStoragePolicyAssignmentRequestBodyAssignedToTypeField;
import com.box.sdkgen.managers.storagepolicyassignments.CreateStoragePolicyAssignmentRequestBodyStoragePolicyTypeField;
import com.box.sdkgen.managers.taskassignments.CreateTaskAssignmentRequestBodyTaskTypeField;
import com.box.sdkgen.managers.tasks.CreateTaskRequestBodyActionField;
import com.box.sdkgen.managers.tasks.CreateTaskRequestBodyCompletionRuleField;
import com.box.sdkgen.managers.tasks.CreateTaskRequestBodyItemTypeField;
import com.box.sdkgen.managers.termsofservices.CreateTermsOfServiceRequestBodyStatusField;
import com.box.sdkgen.managers.termsofservices.CreateTermsOfServiceRequestBodyTosTypeField;
import com.box.sdkgen.managers.termsofserviceuserstatuses.CreateTermsOfServiceStatusForUserRequestBodyTosTypeField;
import com.box.sdkgen.managers.termsofserviceuserstatuses.CreateTermsOfServiceStatusForUserRequestBodyUserTypeField;
import com.box.sdkgen.managers.users.CreateUserRequestBodyRoleField;
import com.box.sdkgen.managers.users.CreateUserRequestBodyStatusField;
import com.box.sdkgen.managers.webhooks.CreateWebhookRequestBodyTargetTypeField;
import com.box.sdkgen.managers.webhooks.CreateWebhookRequestBodyTriggersField;
import com.box.sdkgen.schemas.devicepinner.DevicePinnerTypeField;
import com.box.sdkgen.schemas.devicepinners.DevicePinnersOrderByField;
import com.box.sdkgen.schemas.devicepinners.DevicePinnersOrderDirectionField;
import com.box.sdkgen.schemas.v2025r0.docgenbatchbasev2025r0.DocGenBatchBaseV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.docgenbatchcreaterequestv2025r0.DocGenBatchCreateRequestV2025R0DestinationFolderTypeField;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

/**
 * Raw Predicate, so test accepts any Object; a candidate of the wrong type for typeIndex fails
 * with ClassCastException at the cast in the chosen case.
 */
public final class EnumFieldPredicate implements Predicate {
    /**
     * Selector for the switch in test, fixed at construction.
     */
    public final int typeIndex;
    /**
     * String passed to the chosen deserializer together with the candidate.
     */
    public final String value;

    /**
     * Arguments come value first and index second, the reverse of the field order.
     */
    public EnumFieldPredicate(String value, int typeIndex) {
        this.typeIndex = typeIndex;
        this.value = value;
    }

    /**
     * Logical AND of this predicate with other, built by the helper.
     */
    public Predicate and(Predicate other) {
        int index = this.typeIndex;
        return Predicate$_CC.$default$and(this, other);
    }

    /**
     * Logical inverse of this predicate, built by the helper.
     */
    public Predicate negate() {
        int index = this.typeIndex;
        return Predicate$_CC.$default$negate(this);
    }

    /**
     * Logical OR of this predicate with other, built by the helper.
     */
    public Predicate or(Predicate other) {
        int index = this.typeIndex;
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public final boolean test(Object candidate) {
        int index = this.typeIndex;
        String expected = this.value;
        // Each index selects the enum field type whose deserializer does the match.
        switch (index) {
            // Indices 0 to 2 cover the retention policy creation fields: disposition action,
            // policy type and retention type.
            case 0:
                return CreateRetentionPolicyRequestBodyDispositionActionField.CreateRetentionPolicyRequestBodyDispositionActionFieldDeserializer.a(expected, (CreateRetentionPolicyRequestBodyDispositionActionField)candidate);
            case 1:
                return CreateRetentionPolicyRequestBodyPolicyTypeField.CreateRetentionPolicyRequestBodyPolicyTypeFieldDeserializer.a(expected, (CreateRetentionPolicyRequestBodyPolicyTypeField)candidate);
            case 2:
                return CreateRetentionPolicyRequestBodyRetentionTypeField.CreateRetentionPolicyRequestBodyRetentionTypeFieldDeserializer.a(expected, (CreateRetentionPolicyRequestBodyRetentionTypeField)candidate);
            // Indices 3 to 7 cover the shield information barrier segment member and segment
            // restriction request fields.
            case 3:
                return CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeField.CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeFieldDeserializer.a(expected, (CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeField)candidate);
            case 4:
                return CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField.CreateShieldInformationBarrierSegmentMemberRequestBodyTypeFieldDeserializer.a(expected, (CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField)candidate);
            case 5:
                return CreateShieldInformationBarrierSegmentRestrictionRequestBodyRestrictedSegmentTypeField.CreateShieldInformationBarrierSegmentRestrictionRequestBodyRestrictedSegmentTypeFieldDeserializer.a(expected, (CreateShieldInformationBarrierSegmentRestrictionRequestBodyRestrictedSegmentTypeField)candidate);
            case 6:
                return CreateShieldInformationBarrierSegmentRestrictionRequestBodyShieldInformationBarrierSegmentTypeField.CreateShieldInformationBarrierSegmentRestrictionRequestBodyShieldInformationBarrierSegmentTypeFieldDeserializer.a(expected, (CreateShieldInformationBarrierSegmentRestrictionRequestBodyShieldInformationBarrierSegmentTypeField)candidate);
            case 7:
                return CreateShieldInformationBarrierSegmentRestrictionRequestBodyTypeField.CreateShieldInformationBarrierSegmentRestrictionRequestBodyTypeFieldDeserializer.a(expected, (CreateShieldInformationBarrierSegmentRestrictionRequestBodyTypeField)candidate);
            // Indices 8 and 9 are the storage policy assignment fields.
            case 8:
                return CreateStoragePolicyAssignmentRequestBodyAssignedToTypeField.CreateStoragePolicyAssignmentRequestBodyAssignedToTypeFieldDeserializer.a(expected, (CreateStoragePolicyAssignmentRequestBodyAssignedToTypeField)candidate);
            case 9:
                return CreateStoragePolicyAssignmentRequestBodyStoragePolicyTypeField.CreateStoragePolicyAssignmentRequestBodyStoragePolicyTypeFieldDeserializer.a(expected, (CreateStoragePolicyAssignmentRequestBodyStoragePolicyTypeField)candidate);
            // Indices 10 to 13 are the task assignment task type, then the task action, completion
            // rule and item type fields.
            case 10:
                return CreateTaskAssignmentRequestBodyTaskTypeField.CreateTaskAssignmentRequestBodyTaskTypeFieldDeserializer.a(expected, (CreateTaskAssignmentRequestBodyTaskTypeField)candidate);
            case 11:
                return CreateTaskRequestBodyActionField.CreateTaskRequestBodyActionFieldDeserializer.a(expected, (CreateTaskRequestBodyActionField)candidate);
            case 12:
                return CreateTaskRequestBodyCompletionRuleField.CreateTaskRequestBodyCompletionRuleFieldDeserializer.a(expected, (CreateTaskRequestBodyCompletionRuleField)candidate);
            case 13:
                return CreateTaskRequestBodyItemTypeField.CreateTaskRequestBodyItemTypeFieldDeserializer.a(expected, (CreateTaskRequestBodyItemTypeField)candidate);
            // Indices 14 to 17 are the terms of service status and type, then the per-user status
            // request's terms type and user type.
            case 14:
                return CreateTermsOfServiceRequestBodyStatusField.CreateTermsOfServiceRequestBodyStatusFieldDeserializer.a(expected, (CreateTermsOfServiceRequestBodyStatusField)candidate);
            case 15:
                return CreateTermsOfServiceRequestBodyTosTypeField.CreateTermsOfServiceRequestBodyTosTypeFieldDeserializer.a(expected, (CreateTermsOfServiceRequestBodyTosTypeField)candidate);
            case 16:
                return CreateTermsOfServiceStatusForUserRequestBodyTosTypeField.CreateTermsOfServiceStatusForUserRequestBodyTosTypeFieldDeserializer.a(expected, (CreateTermsOfServiceStatusForUserRequestBodyTosTypeField)candidate);
            case 17:
                return CreateTermsOfServiceStatusForUserRequestBodyUserTypeField.CreateTermsOfServiceStatusForUserRequestBodyUserTypeFieldDeserializer.a(expected, (CreateTermsOfServiceStatusForUserRequestBodyUserTypeField)candidate);
            // Indices 18 to 21 are the user role and status, then the webhook target type and
            // triggers.
            case 18:
                return CreateUserRequestBodyRoleField.CreateUserRequestBodyRoleFieldDeserializer.a(expected, (CreateUserRequestBodyRoleField)candidate);
            case 19:
                return CreateUserRequestBodyStatusField.CreateUserRequestBodyStatusFieldDeserializer.a(expected, (CreateUserRequestBodyStatusField)candidate);
            case 20:
                return CreateWebhookRequestBodyTargetTypeField.CreateWebhookRequestBodyTargetTypeFieldDeserializer.a(expected, (CreateWebhookRequestBodyTargetTypeField)candidate);
            case 21:
                return CreateWebhookRequestBodyTriggersField.CreateWebhookRequestBodyTriggersFieldDeserializer.a(expected, (CreateWebhookRequestBodyTriggersField)candidate);
            // Indices 22 to 24 are the metadata deletion scopes for files, folders and templates.
            case 22:
                return DeleteFileMetadataByIdScope.DeleteFileMetadataByIdScopeDeserializer.a(expected, (DeleteFileMetadataByIdScope)candidate);
            case 23:
                return DeleteFolderMetadataByIdScope.DeleteFolderMetadataByIdScopeDeserializer.a(expected, (DeleteFolderMetadataByIdScope)candidate);
            case 24:
                return DeleteMetadataTemplateScope.DeleteMetadataTemplateScopeDeserializer.a(expected, (DeleteMetadataTemplateScope)candidate);
            // Indices 25 to 27 cover the device pinner type and the listing order fields.
            case 25:
                return DevicePinnerTypeField.DevicePinnerTypeFieldDeserializer.a(expected, (DevicePinnerTypeField)candidate);
            case 26:
                return DevicePinnersOrderByField.DevicePinnersOrderByFieldDeserializer.a(expected, (DevicePinnersOrderByField)candidate);
            case 27:
                return DevicePinnersOrderDirectionField.DevicePinnersOrderDirectionFieldDeserializer.a(expected, (DevicePinnersOrderDirectionField)candidate);
            // Index 28 is the document generation batch type field.
            case 28:
                return DocGenBatchBaseV2025R0TypeField.DocGenBatchBaseV2025R0TypeFieldDeserializer.a(expected, (DocGenBatchBaseV2025R0TypeField)candidate);
            // Catch-all: any index not matched above, including negatives, lands here, so an
            // out-of-range index does not throw at the switch but still needs a candidate of this
            // type.
            default:
                return DocGenBatchCreateRequestV2025R0DestinationFolderTypeField.DocGenBatchCreateRequestV2025R0DestinationFolderTypeFieldDeserializer.a(expected, (DocGenBatchCreateRequestV2025R0DestinationFolderTypeField)candidate);
        }
    }
}
