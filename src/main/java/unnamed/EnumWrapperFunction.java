/*
 * Adapts many SDK enum types to EnumWrapper through a single Function class. The int kind set at
 * construction fixes which enum type apply expects, so each instance acts as one specific
 * converter. Kinds 0 to 11 map schema field enums, kinds 12 to 28 map request body and request
 * parameter enums from the managers packages, and any other kind maps
 * CreateGroupRequestBodyMemberViewabilityLevelField. andThen and compose build chained functions
 * around apply.
 */
package unnamed;

import com.box.sdkgen.managers.classifications.CreateClassificationTemplateRequestBodyDisplayNameField;
import com.box.sdkgen.managers.classifications.CreateClassificationTemplateRequestBodyFieldsDisplayNameField;
import com.box.sdkgen.managers.classifications.CreateClassificationTemplateRequestBodyFieldsKeyField;
import com.box.sdkgen.managers.classifications.CreateClassificationTemplateRequestBodyFieldsTypeField;
import com.box.sdkgen.managers.classifications.CreateClassificationTemplateRequestBodyScopeField;
import com.box.sdkgen.managers.classifications.CreateClassificationTemplateRequestBodyTemplateKeyField;
import com.box.sdkgen.managers.collaborationallowlistentries.CreateCollaborationWhitelistEntryRequestBodyDirectionField;
import com.box.sdkgen.managers.comments.CreateCommentRequestBodyItemTypeField;
import com.box.sdkgen.managers.filemetadata.CreateFileMetadataByIdScope;
import com.box.sdkgen.managers.foldermetadata.CreateFolderMetadataByIdScope;
import com.box.sdkgen.managers.folders.CreateFolderRequestBodyFolderUploadEmailAccessField;
import com.box.sdkgen.managers.folders.CreateFolderRequestBodySyncStateField;
import com.box.sdkgen.managers.groups.CreateGroupRequestBodyInvitabilityLevelField;
import com.box.sdkgen.managers.groups.CreateGroupRequestBodyMemberViewabilityLevelField;
import com.box.sdkgen.managers.memberships.CreateGroupMembershipRequestBodyRoleField;
import com.box.sdkgen.managers.usercollaborations.CreateCollaborationRequestBodyAccessibleByTypeField;
import com.box.sdkgen.managers.usercollaborations.CreateCollaborationRequestBodyItemTypeField;
import com.box.sdkgen.managers.usercollaborations.CreateCollaborationRequestBodyRoleField;
import com.box.sdkgen.schemas.collaboratorvariable.CollaboratorVariableVariableTypeField;
import com.box.sdkgen.schemas.collaboratorvariable.CollaboratorVariableVariableValueTypeField;
import com.box.sdkgen.schemas.collection.CollectionCollectionTypeField;
import com.box.sdkgen.schemas.collection.CollectionNameField;
import com.box.sdkgen.schemas.collection.CollectionTypeField;
import com.box.sdkgen.schemas.collections.CollectionsOrderDirectionField;
import com.box.sdkgen.schemas.commentbase.CommentBaseTypeField;
import com.box.sdkgen.schemas.comments.CommentsOrderDirectionField;
import com.box.sdkgen.schemas.completionrulevariable.CompletionRuleVariableTypeField;
import com.box.sdkgen.schemas.completionrulevariable.CompletionRuleVariableVariableTypeField;
import com.box.sdkgen.schemas.completionrulevariable.CompletionRuleVariableVariableValueField;
import com.box.sdkgen.schemas.createaiagent.CreateAiAgentTypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class EnumWrapperFunction implements Function {
    /**
     * Index into the switch in apply. The field is final, so every call on one instance targets
     * the same enum type.
     */
    public final int kind;

    public EnumWrapperFunction(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Each branch casts obj to its enum type before wrapping it, so a value of another type
        // throws ClassCastException instead of being wrapped. For example, a kind 2 instance given
        // a CollectionTypeField fails, while a CollectionCollectionTypeField is wrapped.
        switch (this.kind) {
            case 0:
                return new EnumWrapper((CollaboratorVariableVariableTypeField) obj);
            case 1:
                return new EnumWrapper((CollaboratorVariableVariableValueTypeField) obj);
            case 2:
                // Kinds 2 to 5 cover the collection and collections enums.
                return new EnumWrapper((CollectionCollectionTypeField) obj);
            case 3:
                return new EnumWrapper((CollectionNameField) obj);
            case 4:
                return new EnumWrapper((CollectionTypeField) obj);
            case 5:
                return new EnumWrapper((CollectionsOrderDirectionField) obj);
            case 6:
                // Kinds 6 and 7 cover the comment enums, 8 to 10 the completion rule variable
                // enums, and 11 the AI agent type.
                return new EnumWrapper((CommentBaseTypeField) obj);
            case 7:
                return new EnumWrapper((CommentsOrderDirectionField) obj);
            case 8:
                return new EnumWrapper((CompletionRuleVariableTypeField) obj);
            case 9:
                return new EnumWrapper((CompletionRuleVariableVariableTypeField) obj);
            case 10:
                return new EnumWrapper((CompletionRuleVariableVariableValueField) obj);
            case 11:
                return new EnumWrapper((CreateAiAgentTypeField) obj);
            case 12:
                // From 12 on the types come from the managers packages; kinds 12 to 17 are
                // classification template body fields.
                return new EnumWrapper((CreateClassificationTemplateRequestBodyDisplayNameField) obj);
            case 13:
                return new EnumWrapper((CreateClassificationTemplateRequestBodyFieldsDisplayNameField) obj);
            case 14:
                return new EnumWrapper((CreateClassificationTemplateRequestBodyFieldsKeyField) obj);
            case 15:
                return new EnumWrapper((CreateClassificationTemplateRequestBodyFieldsTypeField) obj);
            case 16:
                return new EnumWrapper((CreateClassificationTemplateRequestBodyScopeField) obj);
            case 17:
                return new EnumWrapper((CreateClassificationTemplateRequestBodyTemplateKeyField) obj);
            case 18:
                // Kinds 18 to 20 cover collaboration body fields, 21 the allowlist entry
                // direction, and 22 the comment item type.
                return new EnumWrapper((CreateCollaborationRequestBodyAccessibleByTypeField) obj);
            case 19:
                return new EnumWrapper((CreateCollaborationRequestBodyItemTypeField) obj);
            case 20:
                return new EnumWrapper((CreateCollaborationRequestBodyRoleField) obj);
            case 21:
                return new EnumWrapper((CreateCollaborationWhitelistEntryRequestBodyDirectionField) obj);
            case 22:
                return new EnumWrapper((CreateCommentRequestBodyItemTypeField) obj);
            case 23:
                // Kinds 23 and 24 are the file and folder metadata scopes, and 25 and 26 are
                // folder body fields.
                return new EnumWrapper((CreateFileMetadataByIdScope) obj);
            case 24:
                return new EnumWrapper((CreateFolderMetadataByIdScope) obj);
            case 25:
                return new EnumWrapper((CreateFolderRequestBodyFolderUploadEmailAccessField) obj);
            case 26:
                return new EnumWrapper((CreateFolderRequestBodySyncStateField) obj);
            case 27:
                // Kinds 27 and 28 cover the group membership role and the group invitability
                // level.
                return new EnumWrapper((CreateGroupMembershipRequestBodyRoleField) obj);
            case 28:
                return new EnumWrapper((CreateGroupRequestBodyInvitabilityLevelField) obj);
            default:
                // Kind 29 reaches this default, and so does any other value, including negatives,
                // so an out-of-range kind still expects the member viewability enum.
                return new EnumWrapper((CreateGroupRequestBodyMemberViewabilityLevelField) obj);
        }
    }

    @Override
    public final Function andThen(Function function) {
        int i = this.kind;
        // Composition comes from the j$ Function$_CC default implementations: andThen runs this
        // apply first and passes its EnumWrapper on to function.
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Function compose(Function function) {
        int i = this.kind;
        // compose runs function first and feeds its result to this apply, so that result must be
        // of this instance's enum type.
        return Function$_CC.$default$compose(this, function);
    }
}
