/* Stand-in for the Volley fork's com.android.volley.error.AuthFailureError (see Request). */
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
