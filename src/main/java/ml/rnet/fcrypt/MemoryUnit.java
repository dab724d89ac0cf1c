/*
 * Formats a byte count as a whole number in the largest unit that fits, up to GB, stepping by 1024
 * and truncating by integer division.
 */
package ml.rnet.fcrypt;

public class MemoryUnit {

    public String convert(long n)
    {
        if(n<1024)
        {
            return n+" Bytes";
        }
        else if(n>=1024 && n<1048576)
        {
            // Integer division truncates: 1536 gives "1 KB", and 1048575 gives "1023 KB".
            return  (n/1024)+" KB";
        }
        else if(n>=1048576 && n<1073741824)
        {
            return (n/(1024 * 1024)) +" MB";
        }
        else if(n>=1073741824)
        {
            return (n/(1024 * 1024 * 1024)) +" GB";
        }
        return "";
    }
}
