/*
 * Converts one value for JSON serialisation, with the conversion chosen by the kind given at
 * construction. Most kinds cast the input to one Box SDK request-body or scope enum and wrap it in
 * an EnumWrapper. Kind 26 instead passes a map entry to DefaultNetworkClient.f. andThen and
 * compose delegate to the j$ Function helpers so that instances can be chained.
 */
package unnamed;

import com.box.sdkgen.managers.filemetadata.DeleteFileMetadataByIdScope;
import com.box.sdkgen.managers.foldermetadata.DeleteFolderMetadataByIdScope;
import com.box.sdkgen.managers.legalholdpolicyassignments.CreateLegalHoldPolicyAssignmentRequestBodyAssignToTypeField;
import com.box.sdkgen.managers.metadatacascadepolicies.CreateMetadataCascadePolicyRequestBodyScopeField;
import com.box.sdkgen.managers.metadatatemplates.CreateMetadataTemplateRequestBodyFieldsTypeField;
import com.box.sdkgen.managers.metadatatemplates.DeleteMetadataTemplateScope;
import com.box.sdkgen.managers.retentionpolicies.CreateRetentionPolicyRequestBodyDispositionActionField;
import com.box.sdkgen.managers.retentionpolicies.CreateRetentionPolicyRequestBodyPolicyTypeField;
import com.box.sdkgen.managers.retentionpolicies.CreateRetentionPolicyRequestBodyRetentionTypeField;
import com.box.sdkgen.managers.retentionpolicyassignments.CreateRetentionPolicyAssignmentRequestBodyAssignToTypeField;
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
import com.box.sdkgen.networking.defaultnetworkclient.DefaultNetworkClient;
import com.box.sdkgen.serialization.json.EnumWrapper;

import j$.util.function.Function$_CC;

import java.util.Map;
import java.util.function.Function;

public final class EnumWrapFunction implements Function {
   public final int kind;

   public EnumWrapFunction(int kind) {
      this.kind = kind;
   }

   /**
    * Returns a function that applies this one first and then the given one, built by the j$
    * Function default helper.
    */
   public Function andThen(Function function) {
      int kind = this.kind;
      return Function$_CC.$default$andThen(this, function);
   }

   @Override
   public final Object apply(Object obj) {
      // The kind decides which type the cast expects. An input of another type throws
      // ClassCastException, while a null input passes the cast and goes on to the wrapper or
      // helper.
      switch(kind) {
         // Kinds 0 through 25 each wrap a field enum of a create-request body; kind 0 is the
         // assign-to type of a legal hold policy assignment.
         case 0:
            return new EnumWrapper<>((CreateLegalHoldPolicyAssignmentRequestBodyAssignToTypeField)obj);
         // Kinds 1 and 2 cover the metadata cascade policy scope and the field type of a metadata
         // template.
         case 1:
            return new EnumWrapper<>((CreateMetadataCascadePolicyRequestBodyScopeField)obj);
         case 2:
            return new EnumWrapper<>((CreateMetadataTemplateRequestBodyFieldsTypeField)obj);
         // Kinds 3 to 6 cover the retention policy assignment's assign-to type, then the retention
         // policy's disposition action, policy type and retention type.
         case 3:
            return new EnumWrapper<>((CreateRetentionPolicyAssignmentRequestBodyAssignToTypeField)obj);
         case 4:
            return new EnumWrapper<>((CreateRetentionPolicyRequestBodyDispositionActionField)obj);
         case 5:
            return new EnumWrapper<>((CreateRetentionPolicyRequestBodyPolicyTypeField)obj);
         case 6:
            return new EnumWrapper<>((CreateRetentionPolicyRequestBodyRetentionTypeField)obj);
         // Kinds 7 to 11 cover the shield information barrier segment member and restriction
         // bodies, including their segment type fields.
         case 7:
            return new EnumWrapper<>((CreateShieldInformationBarrierSegmentMemberRequestBodyShieldInformationBarrierSegmentTypeField)obj);
         case 8:
            return new EnumWrapper<>((CreateShieldInformationBarrierSegmentMemberRequestBodyTypeField)obj);
         case 9:
            return new EnumWrapper<>((CreateShieldInformationBarrierSegmentRestrictionRequestBodyRestrictedSegmentTypeField)obj);
         case 10:
            return new EnumWrapper<>((CreateShieldInformationBarrierSegmentRestrictionRequestBodyShieldInformationBarrierSegmentTypeField)obj);
         case 11:
            return new EnumWrapper<>((CreateShieldInformationBarrierSegmentRestrictionRequestBodyTypeField)obj);
         // Kinds 12 and 13 cover storage policy assignments: the assigned-to type and the storage
         // policy type.
         case 12:
            return new EnumWrapper<>((CreateStoragePolicyAssignmentRequestBodyAssignedToTypeField)obj);
         case 13:
            return new EnumWrapper<>((CreateStoragePolicyAssignmentRequestBodyStoragePolicyTypeField)obj);
         // Kinds 14 to 17 cover the task assignment's task type, then the task's action,
         // completion rule and item type.
         case 14:
            return new EnumWrapper<>((CreateTaskAssignmentRequestBodyTaskTypeField)obj);
         case 15:
            return new EnumWrapper<>((CreateTaskRequestBodyActionField)obj);
         case 16:
            return new EnumWrapper<>((CreateTaskRequestBodyCompletionRuleField)obj);
         case 17:
            return new EnumWrapper<>((CreateTaskRequestBodyItemTypeField)obj);
         // Kinds 18 to 21 cover the terms of service status and type, then a user's terms of
         // service status body.
         case 18:
            return new EnumWrapper<>((CreateTermsOfServiceRequestBodyStatusField)obj);
         case 19:
            return new EnumWrapper<>((CreateTermsOfServiceRequestBodyTosTypeField)obj);
         case 20:
            return new EnumWrapper<>((CreateTermsOfServiceStatusForUserRequestBodyTosTypeField)obj);
         case 21:
            return new EnumWrapper<>((CreateTermsOfServiceStatusForUserRequestBodyUserTypeField)obj);
         // Kinds 22 to 25 cover the user role and status, then the webhook target type and
         // triggers.
         case 22:
            return new EnumWrapper<>((CreateUserRequestBodyRoleField)obj);
         case 23:
            return new EnumWrapper<>((CreateUserRequestBodyStatusField)obj);
         case 24:
            return new EnumWrapper<>((CreateWebhookRequestBodyTargetTypeField)obj);
         case 25:
            return new EnumWrapper<>((CreateWebhookRequestBodyTriggersField)obj);
         // Kind 26 is the only branch that does not build an EnumWrapper: it passes a Map.Entry to
         // DefaultNetworkClient.f and returns whatever that call gives.
         case 26:
            return DefaultNetworkClient.f((Map.Entry)obj);
         // Kinds 27 and 28 wrap the delete scopes for file metadata and folder metadata.
         case 27:
            return new EnumWrapper<>((DeleteFileMetadataByIdScope)obj);
         case 28:
            return new EnumWrapper<>((DeleteFolderMetadataByIdScope)obj);
         // Kind 29 and every unlisted value, including negative ones, land here, so an unexpected
         // kind throws ClassCastException unless obj is a DeleteMetadataTemplateScope.
         default:
            return new EnumWrapper<>((DeleteMetadataTemplateScope)obj);
      }
   }

   /**
    * Returns a function that applies the given one first and passes its result to this one.
    */
   public Function compose(Function function) {
      int kind = this.kind;
      return Function$_CC.$default$compose(this, function);
   }
}
