/*
 * Turns a fixed string and a type code into one java.util.function.Predicate, so that a single
 * class serves thirty different field types. Each test call casts its argument to the field type
 * that kind selects. It then passes the stored string and the cast value to that type's nested
 * deserializer method a and returns that method's boolean unchanged. The and, or and negate
 * methods build combined predicates through the desugaring helper, and those predicates call back
 * into test.
 */
package unnamed;

import com.box.sdkgen.managers.workflows.StartWorkflowRequestBodyFilesTypeField;
import com.box.sdkgen.managers.workflows.StartWorkflowRequestBodyFolderTypeField;
import com.box.sdkgen.managers.workflows.StartWorkflowRequestBodyTypeField;
import com.box.sdkgen.schemas.statusskillcard.StatusSkillCardInvocationTypeField;
import com.box.sdkgen.schemas.statusskillcard.StatusSkillCardSkillCardTypeField;
import com.box.sdkgen.schemas.statusskillcard.StatusSkillCardSkillTypeField;
import com.box.sdkgen.schemas.statusskillcard.StatusSkillCardStatusCodeField;
import com.box.sdkgen.schemas.statusskillcard.StatusSkillCardTypeField;
import com.box.sdkgen.schemas.storagepolicyassignment.StoragePolicyAssignmentTypeField;
import com.box.sdkgen.schemas.storagepolicymini.StoragePolicyMiniTypeField;
import com.box.sdkgen.schemas.task.TaskActionField;
import com.box.sdkgen.schemas.task.TaskCompletionRuleField;
import com.box.sdkgen.schemas.task.TaskTypeField;
import com.box.sdkgen.schemas.taskassignment.TaskAssignmentResolutionStateField;
import com.box.sdkgen.schemas.taskassignment.TaskAssignmentTypeField;
import com.box.sdkgen.schemas.templatesigner.TemplateSignerRoleField;
import com.box.sdkgen.schemas.templatesignerinput.TemplateSignerInputContentTypeField;
import com.box.sdkgen.schemas.templatesignerinput.TemplateSignerInputTypeField;
import com.box.sdkgen.schemas.termsofservice.TermsOfServiceEnterpriseTypeField;
import com.box.sdkgen.schemas.termsofservice.TermsOfServiceStatusField;
import com.box.sdkgen.schemas.termsofservice.TermsOfServiceTosTypeField;
import com.box.sdkgen.schemas.termsofservicebase.TermsOfServiceBaseTypeField;
import com.box.sdkgen.schemas.termsofserviceuserstatus.TermsOfServiceUserStatusTypeField;
import com.box.sdkgen.schemas.timelineskillcard.TimelineSkillCardInvocationTypeField;
import com.box.sdkgen.schemas.timelineskillcard.TimelineSkillCardSkillCardTypeField;
import com.box.sdkgen.schemas.timelineskillcard.TimelineSkillCardSkillTypeField;
import com.box.sdkgen.schemas.timelineskillcard.TimelineSkillCardTypeField;
import com.box.sdkgen.schemas.trackingcode.TrackingCodeTypeField;
import com.box.sdkgen.schemas.transcriptskillcard.TranscriptSkillCardInvocationTypeField;
import com.box.sdkgen.schemas.v2025r0.termsofservicebasev2025r0.TermsOfServiceBaseV2025R0TypeField;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class PredicateByType implements Predicate {
    /**
     * Passed as the first argument to every deserializer call and fixed for the predicate's
     * lifetime.
     */
    public final String value;
    /**
     * Codes 0 through 28 each pick one field type. Any other value, including a negative one,
     * picks the transcript invocation type field.
     */
    public final int kind;

    /**
     * Stores the arguments without checking them. A kind that does not match the objects later
     * tested only shows up as a ClassCastException inside test.
     */
    public PredicateByType(String value, int kind) {
      this.kind = kind;
      this.value = value;
    }

    /**
     * Returns a predicate that is true only when both tests pass; it evaluates the other predicate
     * only if this test passes.
     */
    public Predicate and(Predicate predicate) {
      return Predicate$_CC.$default$and(this, predicate);
    }

    /**
     * Returns a predicate that inverts this test's result.
     */
    public Predicate negate() {
      return Predicate$_CC.$default$negate(this);
    }

    /**
     * Returns a predicate that is true when either test passes; it skips the other predicate once
     * this test passes.
     */
    public Predicate or(Predicate predicate) {
      return Predicate$_CC.$default$or(this, predicate);
    }

    /**
     * Each branch casts before calling, so an argument of another type throws ClassCastException.
     * A null argument passes the cast and reaches the deserializer as null.
     */
    @Override  // java.util.function.Predicate
    public final boolean test(Object value) {
      // kind selects which field type the value is matched against
      switch (this.kind) {
        // Codes 0 to 2 cover the workflow start request body: its files type field, its folder
        // type field and its own type field. For example, kind 1 casts to
        // StartWorkflowRequestBodyFolderTypeField.
        case 0:
          return StartWorkflowRequestBodyFilesTypeField.StartWorkflowRequestBodyFilesTypeFieldDeserializer.a(this.value, (StartWorkflowRequestBodyFilesTypeField)value);
        case 1:
          return StartWorkflowRequestBodyFolderTypeField.StartWorkflowRequestBodyFolderTypeFieldDeserializer.a(this.value, (StartWorkflowRequestBodyFolderTypeField)value);
        case 2:
          return StartWorkflowRequestBodyTypeField.StartWorkflowRequestBodyTypeFieldDeserializer.a(this.value, (StartWorkflowRequestBodyTypeField)value);
        // Codes 3 to 7 cover the status skill card's invocation, skill card, skill, status code
        // and type fields, in that order.
        case 3:
          return StatusSkillCardInvocationTypeField.StatusSkillCardInvocationTypeFieldDeserializer.a(this.value, (StatusSkillCardInvocationTypeField)value);
        case 4:
          return StatusSkillCardSkillCardTypeField.StatusSkillCardSkillCardTypeFieldDeserializer.a(this.value, (StatusSkillCardSkillCardTypeField)value);
        case 5:
          return StatusSkillCardSkillTypeField.StatusSkillCardSkillTypeFieldDeserializer.a(this.value, (StatusSkillCardSkillTypeField)value);
        case 6:
          return StatusSkillCardStatusCodeField.StatusSkillCardStatusCodeFieldDeserializer.a(this.value, (StatusSkillCardStatusCodeField)value);
        case 7:
          return StatusSkillCardTypeField.StatusSkillCardTypeFieldDeserializer.a(this.value, (StatusSkillCardTypeField)value);
        // Codes 8 and 9 cover the storage policy assignment and storage policy mini type fields.
        case 8:
          return StoragePolicyAssignmentTypeField.StoragePolicyAssignmentTypeFieldDeserializer.a(this.value, (StoragePolicyAssignmentTypeField)value);
        case 9:
          return StoragePolicyMiniTypeField.StoragePolicyMiniTypeFieldDeserializer.a(this.value, (StoragePolicyMiniTypeField)value);
        // Codes 10 to 14 cover task fields: action, assignment resolution state, assignment type,
        // completion rule and task type.
        case 10:
          return TaskActionField.TaskActionFieldDeserializer.a(this.value, (TaskActionField)value);
        case 11:
          return TaskAssignmentResolutionStateField.TaskAssignmentResolutionStateFieldDeserializer.a(this.value, (TaskAssignmentResolutionStateField)value);
        case 12:
          return TaskAssignmentTypeField.TaskAssignmentTypeFieldDeserializer.a(this.value, (TaskAssignmentTypeField)value);
        case 13:
          return TaskCompletionRuleField.TaskCompletionRuleFieldDeserializer.a(this.value, (TaskCompletionRuleField)value);
        case 14:
          return TaskTypeField.TaskTypeFieldDeserializer.a(this.value, (TaskTypeField)value);
        // Codes 15 to 17 cover the template signer input content type, the input type and the
        // signer role.
        case 15:
          return TemplateSignerInputContentTypeField.TemplateSignerInputContentTypeFieldDeserializer.a(this.value, (TemplateSignerInputContentTypeField)value);
        case 16:
          return TemplateSignerInputTypeField.TemplateSignerInputTypeFieldDeserializer.a(this.value, (TemplateSignerInputTypeField)value);
        case 17:
          return TemplateSignerRoleField.TemplateSignerRoleFieldDeserializer.a(this.value, (TemplateSignerRoleField)value);
        // Codes 18 to 23 cover terms-of-service fields. The V2025R0 base type sits at 19, next to
        // the plain base type at 18.
        case 18:
          return TermsOfServiceBaseTypeField.TermsOfServiceBaseTypeFieldDeserializer.a(this.value, (TermsOfServiceBaseTypeField)value);
        case 19:
          return TermsOfServiceBaseV2025R0TypeField.TermsOfServiceBaseV2025R0TypeFieldDeserializer.a(this.value, (TermsOfServiceBaseV2025R0TypeField)value);
        case 20:
          return TermsOfServiceEnterpriseTypeField.TermsOfServiceEnterpriseTypeFieldDeserializer.a(this.value, (TermsOfServiceEnterpriseTypeField)value);
        case 21:
          return TermsOfServiceStatusField.TermsOfServiceStatusFieldDeserializer.a(this.value, (TermsOfServiceStatusField)value);
        case 22:
          return TermsOfServiceTosTypeField.TermsOfServiceTosTypeFieldDeserializer.a(this.value, (TermsOfServiceTosTypeField)value);
        case 23:
          return TermsOfServiceUserStatusTypeField.TermsOfServiceUserStatusTypeFieldDeserializer.a(this.value, (TermsOfServiceUserStatusTypeField)value);
        // Codes 24 to 27 cover the timeline skill card's invocation, skill card, skill and type
        // fields.
        case 24:
          return TimelineSkillCardInvocationTypeField.TimelineSkillCardInvocationTypeFieldDeserializer.a(this.value, (TimelineSkillCardInvocationTypeField)value);
        case 25:
          return TimelineSkillCardSkillCardTypeField.TimelineSkillCardSkillCardTypeFieldDeserializer.a(this.value, (TimelineSkillCardSkillCardTypeField)value);
        case 26:
          return TimelineSkillCardSkillTypeField.TimelineSkillCardSkillTypeFieldDeserializer.a(this.value, (TimelineSkillCardSkillTypeField)value);
        case 27:
          return TimelineSkillCardTypeField.TimelineSkillCardTypeFieldDeserializer.a(this.value, (TimelineSkillCardTypeField)value);
        // Code 28, the tracking code type field, is the last explicit code.
        case 28:
          return TrackingCodeTypeField.TrackingCodeTypeFieldDeserializer.a(this.value, (TrackingCodeTypeField)value);
        // Every code outside 0 to 28 lands here. For example, both new PredicateByType(s, 29) and
        // new PredicateByType(s, -1) cast to TranscriptSkillCardInvocationTypeField.
        default:
          return TranscriptSkillCardInvocationTypeField.TranscriptSkillCardInvocationTypeFieldDeserializer.a(this.value, (TranscriptSkillCardInvocationTypeField)value);
        }
    }
  }
