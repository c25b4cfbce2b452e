/*
 * One Function1 class whose int kind, fixed by each shared constant, selects one of thirty
 * unrelated single-argument functions in invoke: map-entry formatting, null-returning casts to
 * inset space views, descriptor signature checks, class-to-type factories, and constant or
 * identity results. A kind outside 0 to 28 falls to the default branch, which expects an
 * AnnotatedType.
 */
package unnamed;

import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class FunctionDispatch implements Function1 {
   public static final FunctionDispatch MAP_ENTRY_TO_STRING = new FunctionDispatch(0);
   public static final FunctionDispatch AS_STATUS_BAR_SPACE = new FunctionDispatch(1);
   public static final FunctionDispatch AS_NAVIGATION_BAR_SPACE = new FunctionDispatch(2);
   public static final FunctionDispatch AS_INSET_SPACE = new FunctionDispatch(3);
   public static final FunctionDispatch DESCRIPTOR_LIST = new FunctionDispatch(4);
   public static final FunctionDispatch MATCHES_OWNER = new FunctionDispatch(5);
   public static final FunctionDispatch CLASS_TO_WRAPPER = new FunctionDispatch(6);
   public static final FunctionDispatch CLASS_TO_HANDLE = new FunctionDispatch(7);
   public static final FunctionDispatch CLASS_TO_TYPE = new FunctionDispatch(8);
   public static final FunctionDispatch CLASS_TO_TYPE_MARKED = new FunctionDispatch(9);
   public static final FunctionDispatch NEW_CONCURRENT_MAP = new FunctionDispatch(10);
   public static final FunctionDispatch IS_TYPE_NAME_MARKER = new FunctionDispatch(11);
   public static final FunctionDispatch NULL_OWNER_FIRST = new FunctionDispatch(12);
   public static final FunctionDispatch NULL_OWNER_SECOND = new FunctionDispatch(13);
   public static final FunctionDispatch NULL_OWNER_THIRD = new FunctionDispatch(14);
   public static final FunctionDispatch UNWRAP_DESCRIPTOR = new FunctionDispatch(15);
   public static final FunctionDispatch NEW_INDEXED_SEQUENCE = new FunctionDispatch(16);
   public static final FunctionDispatch IDENTITY_TYPE = new FunctionDispatch(17);
   public static final FunctionDispatch EMPTY_STRING = new FunctionDispatch(18);
   public static final FunctionDispatch IDENTITY_TYPE_SECOND = new FunctionDispatch(19);
   public static final FunctionDispatch ELLIPSIS = new FunctionDispatch(20);
   public static final FunctionDispatch VALUE_OF_HOLDER = new FunctionDispatch(21);
   public static final FunctionDispatch STATUS_BAR_SPACE_2 = new FunctionDispatch(22);
   public static final FunctionDispatch NAV_SPACE_2 = new FunctionDispatch(23);
   public static final FunctionDispatch TYPE_OF_OPTIONAL = new FunctionDispatch(24);
   public static final FunctionDispatch ZERO = new FunctionDispatch(25);
   public static final FunctionDispatch TRUE = new FunctionDispatch(26);
   public static final FunctionDispatch NON_NEGATIVE = new FunctionDispatch(27);
   public static final FunctionDispatch INSET_SPACE_2 = new FunctionDispatch(28);
   public static final FunctionDispatch TO_STRING = new FunctionDispatch(29);
   /**
    * Selects the branch in invoke. The constants here use only 0 to 29, though the public
    * constructor takes any int.
    */
   public final int kind;

   public FunctionDispatch(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      // Passed as both list arguments to TypeFactory.create in kinds 8 and 9.
      EmptyItems empty = EmptyItems.INSTANCE;
      boolean matched = false;
      Object result;
      switch(kind) {
      // Formats an entry as key=value and prints primitive and object arrays by their contents.
      // Example: key ids with int[]{1, 2} gives ids=[1, 2], and any other value uses toString. The
      // key must be a String and the value non-null.
      case 0: {
         Map.Entry entry = (Map.Entry)value;
         String key = (String)entry.getKey();
         Object entryValue = entry.getValue();
         String text;
         if (entryValue instanceof boolean[]) {
            text = Arrays.toString((boolean[])entryValue);
         } else if (entryValue instanceof char[]) {
            text = Arrays.toString((char[])entryValue);
         } else if (entryValue instanceof byte[]) {
            text = Arrays.toString((byte[])entryValue);
         } else if (entryValue instanceof short[]) {
            text = Arrays.toString((short[])entryValue);
         } else if (entryValue instanceof int[]) {
            text = Arrays.toString((int[])entryValue);
         } else if (entryValue instanceof float[]) {
            text = Arrays.toString((float[])entryValue);
         } else if (entryValue instanceof long[]) {
            text = Arrays.toString((long[])entryValue);
         } else if (entryValue instanceof double[]) {
            text = Arrays.toString((double[])entryValue);
         } else if (entryValue instanceof Object[]) {
            // Arrays.toString does not recurse, so arrays nested inside print by type and hash,
            // not by contents.
            text = Arrays.toString((Object[])entryValue);
         } else {
            text = entryValue.toString();
         }

         result = key + "=" + text;
         break;
      }
      // Kinds 1, 2 and 3 are casts that return null instead of throwing when the value has another
      // type; kinds 22, 23 and 28 repeat them exactly.
      case 1:
         if (value instanceof StatusBarSpace) {
            result = (StatusBarSpace)value;
         } else {
            result = null;
         }

         break;
      case 2:
         if (value instanceof NavigationBarSpace) {
            result = (NavigationBarSpace)value;
         } else {
            result = null;
         }

         break;
      case 3:
         if (value instanceof InsetSpace) {
            result = (InsetSpace)value;
         } else {
            result = null;
         }

         break;
      // Boxed Boolean: true when the descriptor's scanned signatures share any entry with
      // SpecialSignatures.SIGNATURES.
      case 4: {
         Descriptor descriptor = (Descriptor)value;
         int state = BuiltinSignatures.STATE;
         result = CollectionUtils.containsAny(SpecialSignatures.SIGNATURES, SignatureUtils.scan(descriptor));
         break;
      }
      // Same check as kind 4, but true needs the descriptor to be a DescriptorOwner as well.
      case 5: {
         Descriptor descriptor = (Descriptor)value;
         int state = BuiltinSignatures.STATE;
         if (descriptor instanceof DescriptorOwner && CollectionUtils.containsAny(SpecialSignatures.SIGNATURES, SignatureUtils.scan(descriptor))) {
            matched = true;
         }

         result = matched;
         break;
      }
      // Kinds 6 to 10 expect a Class; kind 10 ignores it and returns a new empty map on every
      // call.
      case 6: {
         Class clazz = (Class)value;
         ClassRegistry registry = ClassMappings.DEFAULT;
         result = new ClassWrapper(clazz);
         break;
      }
      case 7: {
         Class clazz = (Class)value;
         ClassRegistry registry = ClassMappings.DEFAULT;
         result = new ClassHandle(clazz);
         break;
      }
      // Kinds 8 and 9 differ only in the boolean passed to TypeFactory.create: false here, true
      // for kind 9.
      case 8: {
         Class clazz = (Class)value;
         ClassRegistry registry = ClassMappings.DEFAULT;
         result = TypeFactory.create(ClassMappings.toKotlin(clazz), empty, false, empty);
         break;
      }
      case 9: {
         Class clazz = (Class)value;
         ClassRegistry registry = ClassMappings.DEFAULT;
         result = TypeFactory.create(ClassMappings.toKotlin(clazz), empty, true, empty);
         break;
      }
      case 10: {
         Class clazz = (Class)value;
         ClassRegistry registry = ClassMappings.DEFAULT;
         result = new ConcurrentHashMap<>();
         break;
      }
      case 11: {
         // The value must be a ProjectedType, and the result is true only when its classifier is a
         // TypeNameMarker.
         AnnotatedType type = (ProjectedType)value;
         result = type.classifier() instanceof TypeNameMarker;
         break;
      }
      // Kinds 12 to 14 ignore the argument and always give null.
      case 12:
      case 13:
      case 14:
         result = null;
         break;
      case 15: {
         Descriptor descriptor = (Descriptor)value;
         result = DescriptorUtils.unwrap(descriptor);
         break;
      }
      case 16: {
         ElementSource source = (ElementSource)value;
         result = new IndexedSequence(source, 1);
         break;
      }
      // Kinds 17 and 19 return the argument unchanged after the AnnotatedType cast, so a value of
      // any other type throws ClassCastException.
      case 17: {
         AnnotatedType type = (AnnotatedType)value;
         Defaults defaults = Defaults.DEFAULT;
         result = type;
         break;
      }
      // Kinds 18 and 20 ignore the argument and give a fixed string: empty for 18 and three dots
      // for 20.
      case 18: {
         Defaults defaults = Defaults.DEFAULT;
         result = "";
         break;
      }
      case 19: {
         AnnotatedType type = (AnnotatedType)value;
         PropertyRef[] properties = PropertyHolder.PROPERTIES;
         result = type;
         break;
      }
      case 20: {
         PropertyRef[] properties = PropertyHolder.PROPERTIES;
         result = "...";
         break;
      }
      case 21: {
         ValueHolder holder = (ValueHolder)value;
         int code = Versions.CODE;
         result = holder.getValue();
         break;
      }
      case 22:
         if (value instanceof StatusBarSpace) {
            result = (StatusBarSpace)value;
         } else {
            result = null;
         }

         break;
      case 23:
         if (value instanceof NavigationBarSpace) {
            result = (NavigationBarSpace)value;
         } else {
            result = null;
         }

         break;
      case 24:
         // Returns the inner type of an OptionalAnnotatedType.
         result = ((OptionalAnnotatedType)value).getType();
         break;
      case 25:
         // Kinds 25 and 26 ignore the argument and give a boxed Integer 0 and Boolean.TRUE.
         result = 0;
         break;
      case 26:
         result = Boolean.TRUE;
         break;
      case 27:
         // Example: -1 gives false, and 0 or 5 gives true. Wider number types go through intValue
         // first, so 4294967296L reads as 0 and passes.
         if (((Number)value).intValue() >= 0) {
            matched = true;
         }

         result = matched;
         break;
      case 28:
         if (value instanceof InsetSpace) {
            result = (InsetSpace)value;
         } else {
            result = null;
         }

         break;
      // Kind 29 and any unlisted kind end here and return the AnnotatedType's toString.
      default: {
         AnnotatedType type = (AnnotatedType)value;
         result = type.toString();
      }
      }

      return result;
   }
}
