/*
 * Ranks update priority as ANY, RECOMMENDED and CRITICAL, with values 0, 3 and 5.
 */
package unnamed;

public enum UpdatePriority {
    ANY(0),
    RECOMMENDED(3),
    CRITICAL(5);
    
    public final int value;

    private UpdatePriority(int i) {
        this.value = i;
    }
}
