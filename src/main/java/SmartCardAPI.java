/*
 * Declares native smart card operations, each returning an int from scard.dll. The static
 * initializer binds that library before any method runs. It tries the first system32 entry of
 * java.library.path, found by getWinSystem, and then the folder named by the helperPath system
 * property, which defaults to the working directory. If neither works it throws
 * UnsatisfiedLinkError with the text stored under SC_dlls_not_found in MyProperties. If that key
 * was not loaded, getProperty throws NullPointerException instead.
 */
import java.io.File;

public class SmartCardAPI {

    public native int CardActivate();
    public native int CardDeActivate();

    public native int CardPresence();

    public native int CardInfo(int what, byte[] info);

    public native int SelFk(byte[] fileId, int fileIdLength, int isSFI,
                                  byte[] dfName, byte[] lsfID);

    public native int SelFil(byte[] fileId, int fileIdLength, byte[] dfName);

    public native int Verify(byte[] pin, int pinReference);

    public native int UpdateFile(byte[] data, int dataLength, int isSFI, byte[] info);

    public native int ReadBinary(byte[] info, int isSFI, int offset, byte[] data);

    public native int SecureUpdateFile(byte[] fileInfo, int dataLength, int isSFI, byte[] data);

    public native int SecureReadBinary(byte[] fileInfo, int isSFI, int offset, byte[] data);

    public native int Selpk(byte[] fileId, int fileIdLength, int isSFI,
                                  byte[] dfName, byte[] lsfID, byte[] userPin);

    public native int DebitPurse(int amount, int isSFI, byte[] all);

    public native int Sign(byte[] data, int dataLength, int what, int option, byte[] signedData);

    public native int RdBalance(byte[] info, int isSFI, byte[] balance);

    public native int CardLockStatus(int what);

    public native int CreditPurse(int amount, byte[] data, byte[] balance);

    static {
        try {
            // When getWinSystem returns an empty string the name is the relative "scard.dll",
            // which System.load rejects with UnsatisfiedLinkError, so the fallback below runs.
            System.load(getWinSystem()+"scard.dll");
        }catch (UnsatisfiedLinkError err) {
            // Then loads scard.dll from the helperPath folder, and throws only when it is not there.
            String dllpath=System.getProperty("helperPath",".");
            File file=new File(dllpath, "scard.dll");
            if(file.exists()){
                System.load(file.getAbsolutePath());
            }else{
            throw new UnsatisfiedLinkError(MyProperties.getProperty("SC_dlls_not_found"));
            }
        }}

    /**
     * Returns the first java.library.path entry containing "system32",
     * followed by a backslash, or an empty string if there is none.
     */
    public static String getWinSystem(){
        boolean bRtn=false;
        String sRtn="";
        String sVal=System.getProperty("java.library.path");
        String sSep = System.getProperty("path.separator");
        String sAryPath[] = sVal.split(sSep);
        // bRtn stops the scan at the first match, so later matching entries are ignored.
        for(int ii=0 ; bRtn==false && ii<sAryPath.length ; ++ii) {
            // The match is case-insensitive, so "C:\Windows\System32" on the path yields
            // "C:\Windows\System32\".
            if( sAryPath[ii].toLowerCase().indexOf("system32")!=-1 ) {
                bRtn = true;
                sRtn = sAryPath[ii] + "\\";
            }
        }
        return sRtn;
    }
}
