/*
 * Takes feedback text and a rating on a background thread and sends them with the user's phone
 * number and id from Splash.myprofile through ServerInterface.sendMailToServer. It also builds a
 * Mail with the feedback body, which is kept in the mail field.
 */
package com.quareto.cashon.service;

import android.os.AsyncTask;

import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.ServerConfig;

public class SendRatingFeedback extends AsyncTask<String, Void, Void> {
    private Object serverResponse;
    private Mail mail;


    @Override
    protected Void doInBackground(String... params) {
        // At least two parameters are required: the feedback text first, then the rating.
        String userMailFeedback = params[0];
        String rating = params[1];

        mail = new Mail("feedback.sender@mail.example", ServerConfig.feedbackemailpassword);
        String[] toArr = {ServerConfig.m_feedbackemail};
        mail.setTo(toArr);
        mail.setFrom("feedback.sender@mail.example");
        mail.setSubject("Cashon Feedback");
        mail.setBody(
                "Mobile : " + Splash.myprofile.user_msisdn + " \n \n" +
                        "Email : \n \n" + " Userid : " + Splash.myprofile.user_id + " \n \n" +
                        "Feedback : " + userMailFeedback
        );


        // The email argument is always sent empty.
        String userMailId = "";
        try {
            // If the first attempt throws, the call is made once more; an exception from the
            // second attempt propagates out of doInBackground.
            serverResponse = ServerInterface.sendMailToServer(Splash.myprofile.user_msisdn, userMailId, Splash.myprofile.user_id, userMailFeedback,rating);
        } catch (Exception e) {
            serverResponse = ServerInterface.sendMailToServer(Splash.myprofile.user_msisdn, userMailId, Splash.myprofile.user_id, userMailFeedback,rating);
        }

        return null;
    }

}
