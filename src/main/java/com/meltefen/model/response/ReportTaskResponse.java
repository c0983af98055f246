/*
 * Holds a report call's status code and message; SUCCESS_CODE is a public, non-final static
 * Integer holding 200.
 */
package com.meltefen.model.response;

/**
 * 任务执行结果返回信息
 */
public class ReportTaskResponse {

    public static Integer SUCCESS_CODE = 200;

    private int retCode;
    private String retMsg;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    @Override
    public String toString() {
        return "ReportTaskResponse{" +
                "retCode=" + retCode +
                ", retMsg='" + retMsg + '\'' +
                '}';
    }
}
