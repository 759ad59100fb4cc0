/*
 * Holds one entry of a print job that JavaPrintUtils.Print walks in list order. LineText is either
 * a text line or, when IsQrCode is set, the QR payload. A non-empty Image makes the entry an
 * image, whatever the other fields hold.
 */
package jalvilio.maf.java;

public class JavaPrintModel {

    public String LineText;

    public String getLineText() {
        return LineText;
    }

    public void setLineText(String lineText) {
        LineText = lineText;
    }


    public int FontSize;

    public int getFontSize() {
        return FontSize;
    }

    public void setFontSize(int fontSize) {
        FontSize = fontSize;
    }


    /**
     * Raw image file bytes. The Zenrato path passes them on unchanged, while the socket path
     * decodes them with BitmapFactory first, so they must be in a format BitmapFactory can read.
     */
    public byte[] Image;

    public byte[] getImage() {
        return Image;
    }

    public void setImage(byte[] image) {
        Image = image;
    }


    public String ImageLocation;

    public String getImageLocation() {
        return ImageLocation;
    }

    public void setImageLocation(String imageLocation) {
        ImageLocation = imageLocation;
    }


    public boolean IsBold;

    public boolean isIsBold() {
        return IsBold;
    }

    public void setIsBold(boolean isBold) {
        IsBold = isBold;
    }


	public boolean IsQrCode;

    public boolean isIsQrCode() {
        return IsQrCode;
    }

    public void setIsQrCode(boolean isQrCode) {
        IsQrCode = isQrCode;
    }


    public String QrCodeLocation;

    public String getQrCodeLocation() {
        return QrCodeLocation;
    }

    public void setQrCodeLocation(String qrCodeLocation) {
        QrCodeLocation = qrCodeLocation;
    }


    public boolean IsPrintLast;

    public boolean isIsPrintLast() {
        return IsPrintLast;
    }

    public void setIsPrintLast(boolean isPrintLast) {
        IsPrintLast = isPrintLast;
    }
}
