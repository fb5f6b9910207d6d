package com.quareto.cashon.service;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain-text mail sent over SMTP, logged in as user. The server is "smtp." + the domain of the
 * user's address, port 25.
 */
public class Mail {
    private final String user;
    private final String pass;
    private String[] to;
    private String from;
    private String subject;
    private String body;

    public Mail(String user, String pass) {
        this.user = user;
        this.pass = pass;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Returns false when the login, sender, recipients, subject or body is missing, or when the
     * SMTP server can't be reached or refuses the mail; a malformed address is thrown.
     */
    public boolean send() throws Exception {
        if (user == null || pass == null || to == null || to.length == 0 || from == null
                || subject == null || body == null) {
            return false;
        }
        Properties props = new Properties();
        props.put("mail.smtp.host", "smtp." + user.substring(user.indexOf('@') + 1));
        props.put("mail.smtp.port", "25");
        props.put("mail.smtp.auth", "true");
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, pass);
            }
        });

        MimeMessage msg = new MimeMessage(session);
        msg.setFrom(new InternetAddress(from));
        InternetAddress[] addressTo = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            addressTo[i] = new InternetAddress(to[i]);
        }
        msg.setRecipients(Message.RecipientType.TO, addressTo);
        msg.setSubject(subject);
        msg.setSentDate(new Date());
        msg.setText(body);
        try {
            Transport.send(msg);
        } catch (MessagingException e) {
            return false;
        }
        return true;
    }
}
