/*
 * Decides whether a sub-function overrides a super descriptor once the super's type parameters are
 * erased. The result is 1 only when all of these hold: the sub is a function without type
 * parameters, the signature check gives 0, no parameter, return or receiver type carries type
 * arguments, and the erased comparison maps to 1. Every other path returns 3.
 */
package unnamed;

import java.util.List;

public final class OverridabilityStrategy implements OverridabilityPolicy {

  @Override
  public final int getArity() {
    return 2;
  }

  @Override
  public final int getOverridability(CallableDescriptor superDescriptor, CallableDescriptor subDescriptor, ClassDescriptor subClassDescriptor) {
    if (subDescriptor instanceof FunctionDescriptor) {
      BaseFunctionDescriptor subFunction = (FunctionDescriptor) subDescriptor;
      if (subFunction.getTypeParameters().isEmpty()) {
        OverrideResult signatureResult = OverridingUtil.findSignatureMatch(superDescriptor, subDescriptor);
        // A null signature result counts as 0, so it continues to the type check.
        if ((signatureResult != null ? signatureResult.getResult() : 0) == 0) {
          List valueParameters = subFunction.getValueParameters();
          MappedSequence valueParameterTypes = FlowUtils.filter(new IndexedSequence(valueParameters, 1), FunctionDispatch.PREDICATE);
          AnnotatedType returnType = subFunction.returnType;
          FlatSequence parameterTypes = FlowUtils.flatten(ArrayEquality.arrayOf(new ItemSequence[]{valueParameterTypes, new IndexedSequence(returnType, 5)}));
          ReceiverParameter extensionReceiver = subFunction.extensionReceiver;
          // A missing extension receiver yields an empty list, adding nothing to the types
          // scanned.
          List receiverTypes = Lists.listOfNotNull(extensionReceiver != null ? extensionReceiver.getType() : null);
          FlatSequence allParameterTypes = FlowUtils.flatten(ArrayEquality.arrayOf(new ItemSequence[]{parameterTypes, new IndexedSequence(receiverTypes, 1)}));
          FlatIterator typeIterator = new FlatIterator(allParameterTypes);
          AnnotatedType type;
          // Compare against the substituted super descriptor only when no
          // parameter, return or receiver type is a matching parameterized type
          do {
            if (!typeIterator.hasNext()) {
              ErasingSubstitution substitution = new ErasingSubstitution();
              CallableDescriptor superFixedDescriptor = (CallableDescriptor) superDescriptor.substitute(new SubstitutorWrapper(substitution));
              // If substitution fails and gives null, the result is 3.
              if (superFixedDescriptor == null) {
                return 3;
              }
              if (superFixedDescriptor instanceof CopyableFunctionDescriptor) {
                CopyableFunctionDescriptor superFunction = (CopyableFunctionDescriptor) superFixedDescriptor;
                // The copy drops the super's type parameters so it can be compared with a
                // sub-function that has none.
                if (!superFunction.getTypeParameters().isEmpty()) {
                  superFixedDescriptor = superFunction.newCopyBuilder().resetTypeParameters().build();
                }
              }
              int result = OverridingUtil.DEFAULT.isOverridableBy(superFixedDescriptor, subDescriptor, false).getResult();
              if (result == 0) {
                throw null;
              }
              // The mapping table translates the comparison result; only a mapped value of 1 gives
              // 1.
              switch (OverridabilityMapping.table[Comparisons.toIndex(result)]) {
                case 1:
                  return 1;
                default:
                  return 3;
              }
            }
            type = (AnnotatedType) typeIterator.next();
          } while (type.getParameters().isEmpty() || type.getDescriptor() instanceof ErrorType);
        }
      }
    }

    return 3;
  }
}
