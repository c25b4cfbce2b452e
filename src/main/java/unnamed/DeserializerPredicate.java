/*
 * Adapts thirty deserializer helper calls to java.util.function.Predicate so that a captured
 * string can be tested against a typed field object. The constructor stores a string and a
 * selector. Each test call uses the selector to pick one deserializer's static a method and calls
 * it with the stored string and the argument, cast to that deserializer's field type. The a
 * method's own boolean becomes the predicate's result. The and, negate and or combinators forward
 * to Predicate$_CC, so a combined predicate still calls this class's test for its own part.
 */
package unnamed;

import com.box.sdkgen.managers.authorization.AuthorizeUserQueryParamsResponseTypeField;
import com.box.sdkgen.managers.metadatacascadepolicies.ApplyMetadataCascadePolicyRequestBodyConflictResolutionField;
import com.box.sdkgen.parameters.v2025r0.boxversionheaderv2025r0.BoxVersionHeaderV2025R0;
import com.box.sdkgen.schemas.appitem.AppItemTypeField;
import com.box.sdkgen.schemas.appitemeventsource.AppItemEventSourceTypeField;
import com.box.sdkgen.schemas.classification.ClassificationTemplateField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateDisplayNameField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateFieldsDisplayNameField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateFieldsKeyField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateFieldsTypeField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateTemplateKeyField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateTypeField;
import com.box.sdkgen.schemas.clienterror.ClientErrorCodeField;
import com.box.sdkgen.schemas.clienterror.ClientErrorTypeField;
import com.box.sdkgen.schemas.collaboration.CollaborationRoleField;
import com.box.sdkgen.schemas.collaboration.CollaborationStatusField;
import com.box.sdkgen.schemas.collaboration.CollaborationTypeField;
import com.box.sdkgen.schemas.collaborationallowlistentry.CollaborationAllowlistEntryDirectionField;
import com.box.sdkgen.schemas.collaborationallowlistentry.CollaborationAllowlistEntryEnterpriseTypeField;
import com.box.sdkgen.schemas.collaborationallowlistentry.CollaborationAllowlistEntryTypeField;
import com.box.sdkgen.schemas.collaborationallowlistexempttarget.CollaborationAllowlistExemptTargetEnterpriseTypeField;
import com.box.sdkgen.schemas.collaborationallowlistexempttarget.CollaborationAllowlistExemptTargetTypeField;
import com.box.sdkgen.schemas.collaboratorvariable.CollaboratorVariableTypeField;
import com.box.sdkgen.schemas.collaboratorvariable.CollaboratorVariableVariableTypeField;
import com.box.sdkgen.schemas.collaboratorvariable.CollaboratorVariableVariableValueTypeField;
import com.box.sdkgen.schemas.collection.CollectionCollectionTypeField;
import com.box.sdkgen.schemas.collection.CollectionNameField;
import com.box.sdkgen.schemas.v2025r0.archivev2025r0.ArchiveV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.clienterrorv2025r0.ClientErrorV2025R0CodeField;
import com.box.sdkgen.schemas.v2025r0.clienterrorv2025r0.ClientErrorV2025R0TypeField;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class DeserializerPredicate implements Predicate {
    /**
     * Selects which deserializer test uses, from 0 to 28 by case, with every other value falling
     * to the CollectionNameField branch. It is fixed at construction, so one instance always tests
     * against one field type.
     */
    public final int kind;
    /**
     * Passed as the first argument to whichever a method is chosen, on every call. It is never
     * changed after construction, so one instance can be reused across many test calls.
     */
    public final String value;

    /**
     * Takes the string first and the selector second. Swapping them will not compile, because the
     * types differ, but a wrong integer silently picks another deserializer.
     */
    public DeserializerPredicate(String name, int kind) {
        this.kind = kind;
        this.value = name;
    }

    /**
     * Passes this instance and the other predicate to the Predicate$_CC helper, so the combined
     * predicate's result depends on this class's test.
     */
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    /**
     * Returns the Predicate$_CC helper's result for this instance, so the returned predicate is
     * built on this class's test.
     */
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    /**
     * Like and, this passes this instance as the left operand to the Predicate$_CC helper.
     */
    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object obj) {
        // Read once into a local and then shared by whichever branch runs.
        String str = this.value;
        // The cast in each branch throws ClassCastException when obj is not of that branch's field
        // type. For example, kind 13 with a ClientErrorTypeField argument fails before any
        // deserializer runs. A null obj passes the cast unchanged to the helper.
        switch (this.kind) {
            // Each case hands its result straight back, so there is no fall-through between cases.
            case 0:  return AppItemEventSourceTypeField.AppItemEventSourceTypeFieldDeserializer.a(str, (AppItemEventSourceTypeField) obj);
            case 1:  return AppItemTypeField.AppItemTypeFieldDeserializer.a(str, (AppItemTypeField) obj);
            case 2:  return ApplyMetadataCascadePolicyRequestBodyConflictResolutionField.ApplyMetadataCascadePolicyRequestBodyConflictResolutionFieldDeserializer.a(str, (ApplyMetadataCascadePolicyRequestBodyConflictResolutionField) obj);
            case 3:  return ArchiveV2025R0TypeField.ArchiveV2025R0TypeFieldDeserializer.a(str, (ArchiveV2025R0TypeField) obj);
            case 4:  return AuthorizeUserQueryParamsResponseTypeField.AuthorizeUserQueryParamsResponseTypeFieldDeserializer.a(str, (AuthorizeUserQueryParamsResponseTypeField) obj);
            case 5:  return BoxVersionHeaderV2025R0.BoxVersionHeaderV2025R0Deserializer.a(str, (BoxVersionHeaderV2025R0) obj);
            case 6:  return ClassificationTemplateDisplayNameField.ClassificationTemplateDisplayNameFieldDeserializer.a(str, (ClassificationTemplateDisplayNameField) obj);
            case 7:  return ClassificationTemplateField.ClassificationTemplateFieldDeserializer.a(str, (ClassificationTemplateField) obj);
            case 8:  return ClassificationTemplateFieldsDisplayNameField.ClassificationTemplateFieldsDisplayNameFieldDeserializer.a(str, (ClassificationTemplateFieldsDisplayNameField) obj);
            case 9:  return ClassificationTemplateFieldsKeyField.ClassificationTemplateFieldsKeyFieldDeserializer.a(str, (ClassificationTemplateFieldsKeyField) obj);
            case 10: return ClassificationTemplateFieldsTypeField.ClassificationTemplateFieldsTypeFieldDeserializer.a(str, (ClassificationTemplateFieldsTypeField) obj);
            case 11: return ClassificationTemplateTemplateKeyField.ClassificationTemplateTemplateKeyFieldDeserializer.a(str, (ClassificationTemplateTemplateKeyField) obj);
            case 12: return ClassificationTemplateTypeField.ClassificationTemplateTypeFieldDeserializer.a(str, (ClassificationTemplateTypeField) obj);
            case 13: return ClientErrorCodeField.ClientErrorCodeFieldDeserializer.a(str, (ClientErrorCodeField) obj);
            case 14: return ClientErrorTypeField.ClientErrorTypeFieldDeserializer.a(str, (ClientErrorTypeField) obj);
            case 15: return ClientErrorV2025R0CodeField.ClientErrorV2025R0CodeFieldDeserializer.a(str, (ClientErrorV2025R0CodeField) obj);
            case 16: return ClientErrorV2025R0TypeField.ClientErrorV2025R0TypeFieldDeserializer.a(str, (ClientErrorV2025R0TypeField) obj);
            case 17: return CollaborationAllowlistEntryDirectionField.CollaborationAllowlistEntryDirectionFieldDeserializer.a(str, (CollaborationAllowlistEntryDirectionField) obj);
            case 18: return CollaborationAllowlistEntryEnterpriseTypeField.CollaborationAllowlistEntryEnterpriseTypeFieldDeserializer.a(str, (CollaborationAllowlistEntryEnterpriseTypeField) obj);
            case 19: return CollaborationAllowlistEntryTypeField.CollaborationAllowlistEntryTypeFieldDeserializer.a(str, (CollaborationAllowlistEntryTypeField) obj);
            case 20: return CollaborationAllowlistExemptTargetEnterpriseTypeField.CollaborationAllowlistExemptTargetEnterpriseTypeFieldDeserializer.a(str, (CollaborationAllowlistExemptTargetEnterpriseTypeField) obj);
            case 21: return CollaborationAllowlistExemptTargetTypeField.CollaborationAllowlistExemptTargetTypeFieldDeserializer.a(str, (CollaborationAllowlistExemptTargetTypeField) obj);
            case 22: return CollaborationRoleField.CollaborationRoleFieldDeserializer.a(str, (CollaborationRoleField) obj);
            case 23: return CollaborationStatusField.CollaborationStatusFieldDeserializer.a(str, (CollaborationStatusField) obj);
            case 24: return CollaborationTypeField.CollaborationTypeFieldDeserializer.a(str, (CollaborationTypeField) obj);
            case 25: return CollaboratorVariableTypeField.CollaboratorVariableTypeFieldDeserializer.a(str, (CollaboratorVariableTypeField) obj);
            case 26: return CollaboratorVariableVariableTypeField.CollaboratorVariableVariableTypeFieldDeserializer.a(str, (CollaboratorVariableVariableTypeField) obj);
            case 27: return CollaboratorVariableVariableValueTypeField.CollaboratorVariableVariableValueTypeFieldDeserializer.a(str, (CollaboratorVariableVariableValueTypeField) obj);
            case 28: return CollectionCollectionTypeField.CollectionCollectionTypeFieldDeserializer.a(str, (CollectionCollectionTypeField) obj);
            // Reached for kind 29 and for any value outside 0 to 28, such as -1 or 40. A mis-set
            // selector therefore casts to CollectionNameField instead of failing at the switch.
            default: return CollectionNameField.CollectionNameFieldDeserializer.a(str, (CollectionNameField) obj);
        }
    }
}
