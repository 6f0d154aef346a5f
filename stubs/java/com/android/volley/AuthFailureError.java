// Stand-in for the maker's Volley fork (not served by any registry): error type declared by getParams/getBody.
package com.android.volley;

public class AuthFailureError extends VolleyError {
}
