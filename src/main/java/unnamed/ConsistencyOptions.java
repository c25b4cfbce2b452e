package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class ConsistencyOptions extends GeneratedMessageLite
      implements
      MessageOrBuilder {
   private static final ConsistencyOptions DEFAULT_INSTANCE;
   public static final int READ_TIME_FIELD_NUMBER = 2;
   private static volatile MessageParser PARSER;
   private int consistencySelectorCase_ = 0;
   private Object consistencySelector_;

   @Override
   public final Object dynamicMethod(MessageMethod methodToInvoke, Object arg1,
         Object arg2) {
      switch (methodToInvoke.ordinal()) {
         case 0:
            return (byte)1;
         case 1:
            return null;
         case 2:
            Object[] objects = new Object[3];
            objects[0] = "consistencySelector_";
            objects[1] = "consistencySelectorCase_";
            objects[2] = com.google.protobuf.n.class;
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                  "\u0000\u0001\u0001\u0000\u0002\u0002\u0001\u0000\u0000\u0000\u0002<\u0000",
                  objects);
         case 3:
            return new ConsistencyOptions();
         case 4:
            return new MessageBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            MessageParser parser = PARSER;
            if (parser == null) {
               synchronized (ConsistencyOptions.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }
            return parser;
         default:
            ErrorReporter.report();
            return null;
      }
   }

   static {
      ConsistencyOptions defaultInstance = new ConsistencyOptions();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(ConsistencyOptions.class,
            defaultInstance);
   }
}
