/*
 * Decoder step that starts a DecompressingReader once input has data, then copies decompressed
 * bytes into the output until the output is full or the stream ends. decode returns true on the
 * move to complete and false when it needs more input or output room. The ByteSource given to
 * setSourceStream is handed to ResettableInput when decoding starts, so it only has an effect if
 * set before then.
 */
package BririTra;

class DecompressionState extends StreamDecoder
{

    private DecompressingReader decompressor  = null;
    private ByteSource          sourceStream  = null;
    private ResettableInput     resetStream   = null;

    public DecompressionState()

    {

    }

    // states: 0 not started, 1 decoding, 7 complete, 14 abort requested.
    @Override
    protected boolean decode()

    {
        try
        {
            switch (state)
            {
                case 0:
                {
                    // When no input is available, nothing starts and false is returned, so the
                    // caller can try again later.
                    if (input.available() < 1)
                    {
                        return false;
                    }

                    resetStream  = new ResettableInput(this.input, sourceStream);
                    decompressor = new DecompressingReader(resetStream);
                    decompressor.start();

                    state = 1;

                    break;
                }

                case 1:
                {
                    break;
                }

                case 7:
                {
                    return false;
                }

                case 14:
                {
                    // An abort completes on the next decode, which returns true once; calls after
                    // that return false.
                    state = 7;
                    return true;
                }

                default:
                {
                    throw new TransportException(199, "End of case statement.");
                }
            }

            // try to decompress more data.
            while (this.output.remaining() > 0)
            {
                // The loop ends when the output is full and returns false, so the next call
                // carries on reading.
                int status = decompressor.read();

                if (status == -1)
                {
                    state = 7;
                    return true;
                }

                this.output.write(status);
            }

            return false;
        }
        catch (TransportException se)
        {
            // Code 130 ends this step quietly with false and any other transport error is
            // rethrown; all other exceptions become code 104.
            if (se.getCode() == 130)
            {
                return false;
            }

            else

            throw se;
        }
        catch (Exception e)
        {
            throw new TransportException(104, "Error decoding compressed data.");
        }
    }

    @Override
    public void abort()

    {
        state = 14;

        return;
    }

    public void setSourceStream(ByteSource stream)

    {
        sourceStream = stream;
    }

}
