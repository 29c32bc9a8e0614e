package nsin.service.com.EventMsg;

import java.io.Serializable;

/**
 * Error marker holding one private constant string with no accessor, so its instances carry no
 * readable data.
 */
public class HttpErroMsg implements Serializable{

    private String HttpErroMsgResponse = "HttpErroMsgResponse ";
}
