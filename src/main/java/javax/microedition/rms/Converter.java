/*
 * Maps record store names in Unicode to short system file names of the form "RS@n" by keeping a
 * table in the file that RecordStoreFile.buildPath("RMS_RC") names. That file holds a 4-byte
 * big-endian slot count followed by 66-byte slots, each with a valid flag, a character count and
 * 32 characters stored as two big-endian bytes apiece, padded with spaces; n is the 1-based slot
 * number. Calls open the file, work through shared static state (descriptor, header, count, entry
 * buffer, error and modified flags), then close it, and closing rewrites the header when a write
 * happened. unicodeToSystem caches its last lookup, which deleteEntry and getNextStoreName reset.
 */
package javax.microedition.rms;

import com.siemens.mp.io.File;

import java.io.IOException;

class Converter
{
    /**
     * Set on every open and reused by createConverterFile, which opens the same path.
     */
    private static String converterFileName="";
    private final static String filePrefix = "RS@";
    /**
     * Last successful unicodeToSystem result, paired with the Unicode name below.
     */
    private static String cachedSystemName="";
    private static String cachedUnicodeName="";
    private final static boolean ConverterDebugOn = false;
    /**
     * Descriptor returned by File.open; all reads, writes and seeks go through it until
     * closeConverterFile.
     */
    private static int converterFileDescriptor=-1;
    /**
     * Set by any failed check and cleared at the start of each openConverterFile, so it only
     * reflects the current open-close cycle.
     */
    private static boolean converterError=false;
    private static final int CONVERTER_FILE_HEADER_LENGTH=4;
    /**
     * 2 header bytes plus 32 characters of 2 bytes each.
     */
    private static final int TOTAL_NUMBER_OF_BYTES_PER_ENTRY=66;
    private static final int ENTRY_HEADER_VALID_OFFSET=0;
    private static final int ENTRY_HEADER_LENGTH_OFFSET=1;
    private static final int ENTRY_HEADER_LENGTH=2;
    private static final int NUMBER_OF_UNICODE_CHAR_PER_ENTRY=32;
    /**
     * Read from the header on open; -1 until the first open.
     */
    private static int numberOfStores=-1;
    /**
     * 0-based slot index of the last name returned by getNextStoreName, where the NEXT mode
     * resumes.
     */
    private static int currentStore=0;
    public final static int FIRST=1;
    public final static int NEXT=2;
    private final static byte INVALID=0;
    private final static byte VALID=1;
    private static byte[] lengthByteArray = {0};
    /**
     * Written over a slot's valid flag to free it.
     */
    private static final byte[] byteArrayInvalid = {INVALID};
    private static File converterFile=null;
    private static byte header[]=new byte[CONVERTER_FILE_HEADER_LENGTH];
    private static byte tableEntry[]
                      =new byte[TOTAL_NUMBER_OF_BYTES_PER_ENTRY];
    /**
     * Decides whether closeConverterFile rewrites the header.
     */
    private static boolean modifiedFlag = false;

    /**
     * Returns the system name for a Unicode name, claiming a slot if none matches, or null on null
     * input or error.
     */
    static String unicodeToSystem(String unicodeName)
    {
        if(unicodeName==null)
            return null;

        //This is the case when the java program always uses the same
        //string instance throughout the program when fetching file names
        //This should result in a good performance because of this caching.
        if(cachedUnicodeName!=null
           && 0!=unicodeName.length() && cachedUnicodeName.equals(unicodeName))
            return(cachedSystemName);

        try
        {
            openConverterFile();
            String systemName=searchFileName(unicodeName);
            // The file is closed before the error check so a failed lookup does not leave it open.
            closeConverterFile();
            if(systemName==null || converterError)
                return(null);

            // Only successful lookups are cached.
            cachedUnicodeName=unicodeName;
            cachedSystemName=systemName;
            return(systemName);
        }
        catch(IOException e)
        {
        }

        return(null);
    }

    /**
     * Frees the slot behind a name such as "RS@3": number 3 gives offset (3-1)*66+4 = 136, where
     * the valid flag is overwritten. The slot count is kept, so searchFileName can reuse the slot
     * later.
     */
    static void deleteEntry(String systemName)
                   throws IOException
    {
        // The cached pair may name the entry being freed.
        cachedUnicodeName=null;
        cachedSystemName=null;
        int seekResult=0;
        int numberOfBytesWrittenInBytes=0;

        openConverterFile();

        //A runtime Exception is thrown, if "RS@" is not part of this string
        systemName=systemName.substring(filePrefix.length());

        int number=Integer.parseInt(systemName);

        //the converter file is closed before the exception is passed on
        try
        {
            seekResult=converterFile.seek(converterFileDescriptor,
                                                   (((number-1)
                                                       *TOTAL_NUMBER_OF_BYTES_PER_ENTRY)
                                                    +CONVERTER_FILE_HEADER_LENGTH));
            numberOfBytesWrittenInBytes=converterFile.write(converterFileDescriptor,
                                                    byteArrayInvalid, 0, byteArrayInvalid.length);
            // Any write makes closing rewrite the header, though the count is unchanged here.
            modifiedFlag = (numberOfBytesWrittenInBytes > 0);
         }
        catch(java.io.IOException e)
        {
            closeConverterFile();
            throw e;
        }

        // A short write is logged and flagged, not thrown.
        if((seekResult<0)
            || (numberOfBytesWrittenInBytes!=byteArrayInvalid.length))
        {
            File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                            "IO-Error while executing deleteEntry (ConverterFile)");
            converterError=true;
        }

        closeConverterFile();
    }

    //get the first (mode FIRST) or the next valid entry of the converter file
    static String getNextStoreName(int mode)
    {
        // Slot index i here is 0-based, so slot i belongs to system name "RS@" followed by i+1.
        int k;

        cachedUnicodeName="";
        cachedSystemName="";

        openConverterFile();

        // FIRST starts at slot 0; any other mode resumes after the last returned slot.
        if (mode == FIRST)
        {
            k=0;
        }
        else
        {
            k=currentStore+1;
        }

        try
        {
            for(int i=k;i<numberOfStores;i++)
            {
                // Slot i starts after the header at i*66+4.
                int seekResult=
                    converterFile.seek(converterFileDescriptor,
                                       (((i)*TOTAL_NUMBER_OF_BYTES_PER_ENTRY)
                                           +CONVERTER_FILE_HEADER_LENGTH));

                int numberOfBytesReadInBytes=
                    converterFile.read(converterFileDescriptor,
                                       tableEntry, 0, TOTAL_NUMBER_OF_BYTES_PER_ENTRY);

                if((seekResult<0)
                    || (numberOfBytesReadInBytes
                        !=(TOTAL_NUMBER_OF_BYTES_PER_ENTRY)))
                {
                    File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                                    "IO-Error while executing getNextStoreName (ConverterFile)");
                    converterError=true;
                }

                // A failed read only sets converterError; the buffer is still inspected and the
                // error turns the result into null below.
                if(tableEntry[ENTRY_HEADER_VALID_OFFSET]==VALID)
                {
                    // The length byte times 2 gives the bytes to decode, so "abc" reads 6 bytes
                    // and drops the padding.
                    String unicodeName=getString(tableEntry,ENTRY_HEADER_LENGTH,
                                                  (tableEntry[ENTRY_HEADER_LENGTH_OFFSET]
                                                    *2));
                    // Remembered so the next NEXT call continues after this slot.
                    currentStore=i;
                    closeConverterFile();
                    if(converterError)
                        return(null);

                    return(unicodeName);
                }
            }

            closeConverterFile();
            return(null);

        }
        catch(IOException e)
        {
            // Close errors are swallowed; the method reports only null.
            try
            {
                closeConverterFile();
            }
            catch(java.io.IOException ee)
            {
            }

            return(null);
        }
    }

    /**
     * The converter file must be open and the name at most 32 characters long. The padded name is
     * compared against the whole 64-byte name field, and its length against the length byte.
     * Reuses the lowest invalid slot, otherwise appends a new one.
     */
    private static String searchFileName(String unicodeName)
    {
        String systemName=null;
        // A 5-character name gets 27 spaces, giving 32 characters that fill the 64-byte name
        // field.
        int paddingLength=(NUMBER_OF_UNICODE_CHAR_PER_ENTRY-unicodeName.length());
        StringBuffer extendedUnicodeName=new StringBuffer(unicodeName);

        for(int i=0;i<paddingLength;i++)
            extendedUnicodeName.append(' ');

        // One past the count means no free slot has been seen yet.
        int firstFreePosition=numberOfStores+1;

        try
        {
            int numberOfBytesReadInBytes=-1;

            // Positions at the first slot; the loop then reads slots back to back from here.
            if(0!=numberOfStores)
                if(0>converterFile.seek(converterFileDescriptor, CONVERTER_FILE_HEADER_LENGTH))
                {
                    File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                                    "IO-Error while executing searchFileName1 (ConverterFile)");
                    converterError=true;
                }

            for(int i=1;i<=numberOfStores;i++)
            {
                numberOfBytesReadInBytes=converterFile.read(converterFileDescriptor,
                                 tableEntry, 0, TOTAL_NUMBER_OF_BYTES_PER_ENTRY);

                if(numberOfBytesReadInBytes!=TOTAL_NUMBER_OF_BYTES_PER_ENTRY)
                {
                    File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                                    "IO-Error while executing searchFileName2 (ConverterFile)");
                    converterError=true;
                }

                if(tableEntry[ENTRY_HEADER_VALID_OFFSET]==INVALID)
                {
                    // Since i only grows, the first invalid slot wins and later ones leave it
                    // unchanged.
                    if(i<=firstFreePosition)
                        firstFreePosition=i;
                }
                else
                {
                    String storedName=getString(tableEntry,ENTRY_HEADER_LENGTH,
                                         TOTAL_NUMBER_OF_BYTES_PER_ENTRY
                                            -ENTRY_HEADER_LENGTH);

                    // The length byte tells "ab" apart from "ab " whose padded forms are equal.
                    if(storedName.equals(extendedUnicodeName.toString())
                       && tableEntry[ENTRY_HEADER_LENGTH_OFFSET]==unicodeName.length())
                    {
                        systemName=new StringBuffer(filePrefix).append(i).toString();
                        return(systemName);
                    }
                }
            }

            // With 3 valid slots and no match, the count becomes 4 and the name becomes "RS@4".
            if(firstFreePosition>numberOfStores)
            {
                numberOfStores++;
                firstFreePosition=numberOfStores;
            }

            tableEntry[ENTRY_HEADER_VALID_OFFSET]=VALID;
            // The count of real characters, before padding.
            tableEntry[ENTRY_HEADER_LENGTH_OFFSET]=(byte)(unicodeName.length());

            getByteArray(extendedUnicodeName.toString(),
                         tableEntry,
                         ENTRY_HEADER_LENGTH);

            systemName=new StringBuffer(filePrefix).append(firstFreePosition).toString();

            // Slot 4, for example, lands at (4-1)*66+4 = 202.
            int seekResult=
                converterFile.seek(converterFileDescriptor,
                                   (((firstFreePosition-1)*TOTAL_NUMBER_OF_BYTES_PER_ENTRY)
                                      +CONVERTER_FILE_HEADER_LENGTH
                                      +ENTRY_HEADER_VALID_OFFSET));

            int numberOfBytesWrittenInBytes=
                converterFile.write(converterFileDescriptor,
                                    tableEntry, 0,
                                    TOTAL_NUMBER_OF_BYTES_PER_ENTRY);

            modifiedFlag = (numberOfBytesWrittenInBytes > 0);

            try
            {
                // Removes any old store file left under this system name, so a reused slot starts
                // without stale data; failure is ignored.
                File.delete(RecordStoreFile.buildPath(systemName));
            }
            catch(IOException e)
            {
            }

            if((seekResult<0)
                ||(numberOfBytesWrittenInBytes
                    !=(TOTAL_NUMBER_OF_BYTES_PER_ENTRY)))
            {
                File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                                "IO-Error while executing searchFileName3 (ConverterFile)");
                converterError=true;
            }
        }
        catch(IOException e)
        {
            return(null);
        }

        return(systemName);
    }

    //Precondition: the converter file is closed
    private static void openConverterFile()
    {
        // Precondition for every other helper: this resets the path and error flag before any file
        // access.
        converterFileName=RecordStoreFile.buildPath("RMS_RC");
        converterError=false;

        // A missing file is created empty, which also leaves it open with a zero count.
        if(File.exists(converterFileName)<0)
        {
            createConverterFile();
            return;
        }

        try
        {
            if(converterFile==null)
                converterFile=new File();

            converterFileDescriptor=converterFile.open(converterFileName);

            if((converterFileDescriptor==-1)
               || (converterFile.read(converterFileDescriptor, header, 0, CONVERTER_FILE_HEADER_LENGTH)
                    !=CONVERTER_FILE_HEADER_LENGTH))
            {
                File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                                "IO-Error while executing openConverterFile");
                converterError=true;
            }

            // Big-endian decode; header bytes 00 00 01 02 give 258.
            numberOfStores =(header[3]&0xFF)+((header[2]&0xFF)<<8)+((header[1]&0xFF)<<16)+(header[0]<<24);

            // Two slots need 4+2*66 = 136 bytes. On mismatch the table is replaced by an empty
            // one, so all existing name mappings are lost, and the error is flagged.
            if((converterFile.length(converterFileDescriptor)-CONVERTER_FILE_HEADER_LENGTH)
                !=(TOTAL_NUMBER_OF_BYTES_PER_ENTRY*numberOfStores))
            {
                File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                                "Unplausible length of ConverterFile");
                converterFile.close(converterFileDescriptor);
                File.delete(converterFileName);
                createConverterFile();
                converterError=true;
            }
        }
        catch(IOException e)
        {
            File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                            "IO-Error while executing openConverterFile");
            converterError=true;
        }
    }

    /**
     * Writes a zero header and leaves the file open on converterFileDescriptor for the caller to
     * close.
     */
    private static void createConverterFile()
    {
        header[0]=0x00;
        header[1]=0x00;
        header[2]=0x00;
        header[3]=0x00;
        numberOfStores=0;

        if(converterFile==null)
            converterFile=new File();

        try
        {
            converterFileDescriptor=converterFile.open(converterFileName);
            converterFile.write(converterFileDescriptor, header, 0,CONVERTER_FILE_HEADER_LENGTH);
            // Forces closeConverterFile to rewrite the header.
            modifiedFlag = true;
        }
        catch(IOException e)
        {
            File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                            "IO-Error while executing createConverterFile");
            converterError=true;
        }
    }

    /**
     * Writes the current count back to the header when the file was modified, then closes the
     * descriptor.
     */
    private static void closeConverterFile()
                   throws IOException
    {
        int result;

        //only modifies the bytes 0,1,2,3
        header[3]=(byte)(numberOfStores&0x000000FF);
        header[2]=(byte)((numberOfStores>>8)&0x000000FF);
        header[1]=(byte)((numberOfStores>>16)&0x000000FF);
        header[0]=(byte)((numberOfStores>>24)&0x000000FF);

	if(modifiedFlag)
        {
	    int seekResult;

	    try
	    {
                seekResult=converterFile.seek(converterFileDescriptor,0);

	        result=converterFile.write(converterFileDescriptor, header, 0, CONVERTER_FILE_HEADER_LENGTH);
	    }
	    catch(java.io.IOException e)
	    {
		// On a failed header write the file is still closed and the flag reset before the
		// exception goes up.
		converterFile.close(converterFileDescriptor);
		modifiedFlag = false;

		throw e;
	    }
	    if((seekResult<0) || (result!=CONVERTER_FILE_HEADER_LENGTH))
	    {
		File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
				"IO-Error while executing closeConverterFile");
		converterError=true;
	    }
        }

	// Cleared for the next open-close cycle.
	modifiedFlag = false;

        result=converterFile.close(converterFileDescriptor);

        if(result==-1)
        {
            File.debugWrite(RecordStoreFile.buildPath("RmsErrorLog.txt"),
                            "IO-Error while executing closeConverterFile");
            converterError=true;
        }
    }

    /**
     * Get the byte representation for a Unicode name
     */
    private static void getByteArray(String s,
				     byte[]  dst,
				     int     dstOff)
				 throws IOException
    {
	// Each character becomes its high byte then its low byte, so 'A' (0x0041) gives 0x00, 0x41;
	// dst must have room for twice the length from dstOff.
	int len = s.length();

	for (int i = 0; i < len; i++)
	{
	    dst[dstOff + i * 2] = (byte)(s.charAt(i) >> 8);
	    dst[dstOff + i * 2 + 1] = (byte)(s.charAt(i) & 0xFF);

	}
    }

    /**
     * Get a Unicode string from the byte representation.
     */
    private static String getString(byte[] src,
				    int srcOff,
				    int length)
    {
	// Inverse of getByteArray: each byte pair rebuilds one character, so 6 bytes give 3
	// characters.
	StringBuffer ret = new StringBuffer(length / 2);

	for (int i = 0; i < length; i += 2) {
	    ret.append((char)(((src[srcOff + i] & 0xFF) << 8) + (src[srcOff + i + 1] & 0xFF)));
	}

	return ret.toString();
    }
}
