/*
 * Holds the code and message of a report reply; ReportResponseParser returns one only when the
 * code matches SUCCESS_CODE.
 */
package mimetro.mimetro.mimetro.neo_new.parser;

/**
 * 上报任务响应
 */
public class ReportTaskResponse {

    /**
     * Compared with the int code through unboxing in ReportResponseParser.
     */
    public static Integer SUCCESS_CODE = 200;

    public int retCode;
    public String retMsg;
    public int getRetCode() {
        return retCode;
    }

    @Override
    public String toString() {
        return "ReportTaskResponse{" +
                "retCode=" + retCode +
                ", retMsg='" + retMsg + '\'' +
                '}';
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

}
