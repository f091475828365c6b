/*
 * A LongWordDigest that fixes the digest size at construction and loads its own eight starting
 * chaining words whenever it is reset.
 */
package BririTra;

public class Sha384Digest
    extends LongWordDigest
{
    public Sha384Digest()
    {
        // reset must run after the size is set, so that the state array holds this class's
        // starting words before any input.
        digestSize = 384;

        reset();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A clone is a new instance with the current state copied in through copyState, so it can
        // continue from the same point.
        Sha384Digest d = new Sha384Digest();

        copyState(d);

        return d;
    }

    @Override
    public void reset()
    {
        super.reset();

        // initial chaining values
        state[0] = 0xcbbb9d5dc1059ed8L;
        state[1] = 0x629a292a367cd507L;
        state[2] = 0x9159015a3070dd17L;
        state[3] = 0x152fecd8f70e5939L;
        state[4] = 0x67332667ffc00b31L;
        state[5] = 0x8eb44a8768581511L;
        state[6] = 0xdb0c2e0d64f98fa7L;
        state[7] = 0x47b5481dbefa4fa4L;
    }
}
