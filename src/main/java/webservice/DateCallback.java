/*
 * Receives the parsed date answer dispatched for the getDate service.
 */
package webservice;

import api.DateResponse;

public abstract interface DateCallback
{
   public abstract void onDate(DateResponse response);
}
