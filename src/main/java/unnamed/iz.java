/*
 * Client-info value holding one AndroidInfo, with the client type taken as
 * MessagingProvider.ANDROID_FIREBASE in equality, hashing and toString.
 */
package unnamed;

public final class iz extends ClientInfoBase
{

    public final AndroidInfo a;

    public iz(AndroidInfo a)
    {
        this.a = a;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        // The same instance is equal at once; otherwise, equality rests on the AndroidInfo field.
        if (obj != this)
        {
            if (obj instanceof ClientInfoBase)
            {
                ClientInfoBase other = (ClientInfoBase)obj;

                if (MessagingProvider.ANDROID_FIREBASE.equals(MessagingProvider.ANDROID_FIREBASE) && a.equals(((iz)other).a))
                {
                    return flag;
                }
            }
            return false;
        }
        return flag;
    }

    @Override
    public final int hashCode()
    {
        // Mixes the provider hash with 0xf4243, which is 1000003, multiplies the result by
        // 1000003, then XORs in the AndroidInfo hash.
        return (MessagingProvider.ANDROID_FIREBASE.hashCode() ^ 0xf4243) * 1000003 ^ a.hashCode();
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("ClientInfo{clientType=")).append(MessagingProvider.ANDROID_FIREBASE).append(", androidClientInfo=").append(a).append("}").toString();
    }
}
