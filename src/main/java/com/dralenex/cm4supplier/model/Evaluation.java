/*
 * Builds an evaluation record from either a keyed JSON object or a positional JSON array returned
 * by the server.
 */
package com.dralenex.cm4supplier.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Evaluation {

    public String orderNumber;
    public String overallEvaluation;
    public String logisticsEvaluation;
    public String serviceEvaluation;
    public String messageEvaluation;
    public String receiverPhone;
    public String evaluationDate;

    /**
     * Any missing key becomes an empty string, because optString falls back to "".
     */
    public Evaluation(JSONObject jsonObject) {
        this.orderNumber = jsonObject.optString("order_number");
        this.overallEvaluation = jsonObject.optString("overall_evaluation");
        this.logisticsEvaluation = jsonObject.optString("logistics_evaluation");
        this.serviceEvaluation = jsonObject.optString("service_evaluation");
        this.messageEvaluation = jsonObject.optString("message_evaluation");
        this.receiverPhone = jsonObject.optString("Rphone");
        this.evaluationDate = jsonObject.optString("evaluation_date");
    }

    /**
     * Positional layout: index 0 is the phone, 1 overall, 2 message and 3 date. orderNumber and
     * the logistics and service fields stay null, not the empty strings of the object form.
     */
    public Evaluation(JSONArray jsonArray) {
        this.messageEvaluation = jsonArray.optString(2);
        this.receiverPhone = jsonArray.optString(0);
        this.evaluationDate = jsonArray.optString(3);
        this.overallEvaluation = jsonArray.optString(1);
    }
}
