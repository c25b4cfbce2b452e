/*
 * Holds a session status code and session id, with kind choosing the toString format. Kind 0
 * appends the code and sid in brackets after a prefix added by RealmHelpers.H; any other kind uses
 * Object's default. The one-argument constructor leaves code and sid at 0.
 */
package unnamed;

public final class SessionStatus {
    /**
     * Selects the toString format; 0 prints code and session ID.
     */
    public final int kind;

    /**
     * Status code of this session.
     */
    public int code;

    /**
     * Session ID.
     */
    public int sid;

    public SessionStatus(int code, int sid, int kind) {
        this.kind = kind;
        this.code = code;
        this.sid = sid;
    }

    @Override
    public String
    toString() {
        switch (kind) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                RealmHelpers.H(SessionStatus.class, sb, "[code=");
                sb.append(code);
                sb.append(", sid=");
                return StringJoinHelper.m(sid, "]", sb);
            }
            default:
                return super.toString();
        }
    }

    public SessionStatus(int kind) {
        this.kind = kind;
    }
}
