package com.calvotra.activities;

import android.os.AsyncTask;

import com.calvotra.soap.Averager;
import com.mibevo.vidyosample.MibevoSampleApplication;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Times one GET to the portal and keeps a smoothed response time, only when an address is set and
 * loggedIn is true.
 */
public final class ConnectivityCheckTask extends AsyncTask {
    private Boolean checkConnectivity() {
        boolean fastEnough = true;
        if((LoginActivity.portalAddress != null) && MibevoSampleApplication.loggedIn) {
            try {
                URL url = new URL(LoginActivity.portalAddress);
                long start = System.currentTimeMillis();
                // The connection is stored in Averager.connection, a shared static, so concurrent
                // runs overwrite each other.
                Averager.connection = (HttpURLConnection)url.openConnection();
                Averager.connection.setInstanceFollowRedirects(true);
                Averager.connection.setRequestMethod("GET");
                Averager.connection.setRequestProperty("Content-length", "0");
                Averager.connection.setUseCaches(false);
                Averager.connection.setAllowUserInteraction(false);
                Averager.connection.connect();
                long end = System.currentTimeMillis();
                Averager.connection.disconnect();
                // end - start covers only connect(), not the response body.
                MibevoSampleApplication.averageResponseTime = Averager.smooth(MibevoSampleApplication.averageResponseTime, end - start);
            }
            catch(Exception e) {
                // A failed request counts as the worst possible response time
                MibevoSampleApplication.averageResponseTime = Averager.smooth(MibevoSampleApplication.averageResponseTime, MibevoSampleApplication.maxResponseTime);
            }

            // Slower than maxResponseTime minus 100 ms counts as not fast enough. With the limit of
            // 450, a smoothed 400 fails and 300 passes.
            if(MibevoSampleApplication.averageResponseTime > (MibevoSampleApplication.maxResponseTime - 100)) {
                fastEnough = false;
            }
        }

        // When the check is skipped, the result is true.
        return fastEnough;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.checkConnectivity();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if(((Boolean)result).booleanValue()) {
            MibevoSampleApplication.connectionFast = true;
        }
        else {
            MibevoSampleApplication.connectionFast = false;
        }
        LoginActivity.refreshDetailsStatus();


        this.cancel(true);
    }
}
