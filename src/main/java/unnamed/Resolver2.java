package unnamed;

public interface Resolver2 {
    Object resolve(Continuation2 continuation, Object state);

    Object extract(Object state);
}
