/*
 * Shows a login form inside the host activity and swaps in AgentInfo once the server accepts the
 * credentials. The activity's loginButton is hidden while this fragment is attached and shown
 * again on detach. Pressing verifyLogin or the keyboard action on the password field runs
 * loginUser, which checks for non-empty input and network access before starting AuthUser.
 * AuthUser posts the pair off the main thread, then either stores the user through
 * MainActivity.dataBase and calls successfullyLoggedIn, or marks the password as wrong. The
 * progressDialog field is shared: AuthUser opens it, and onPostExecute or onDestroyView dismisses
 * it.
 */
package com.norvirex.apmc.apmcmahuva.Agent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norvirex.apmc.apmcmahuva.MainActivity;
import com.norvirex.apmc.apmcmahuva.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class Login extends Fragment {

    EditText userName;
    EditText password;
    /**
     * Belongs to the activity's layout, not this fragment's; it is looked up in onAttach and again
     * in onCreateView if still null, and stays null if the activity has no such view.
     */
    Button loginButton = null;
    Button verifyLogin;
    TextInputLayout passwordInputLayout;
    /**
     * Set by AuthUser.onPreExecute and null before the first login attempt, which is why
     * onDestroyView checks it.
     */
    ProgressDialog progressDialog;

    public Login() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity's button is hidden while the login form is showing; onDetach makes it
        // visible again.
        loginButton = getActivity().findViewById(R.id.loginButton);
        if (loginButton != null)
            loginButton.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View V = inflater.inflate(R.layout.fragment_login, container, false);
        // Retries the lookup when onAttach found nothing, so successfullyLoggedIn and onDetach can
        // still reach the button.
        if (loginButton == null)
            loginButton = getActivity().findViewById(R.id.loginButton);
        userName = V.findViewById(R.id.uName);
        password = V.findViewById(R.id.pass);
        passwordInputLayout = V.findViewById(R.id.passwordInputLayout);
        // Tapping the password field clears a wrong-password error and turns the visibility toggle
        // back on after onPostExecute switched it off for a NAN reply.
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password.setError(null);
                if(!passwordInputLayout.isPasswordVisibilityToggleEnabled()) {
                    passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
                }
            }
        });
        verifyLogin = V.findViewById(R.id.verifyLogin);
        verifyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginUser();
            }
        });

        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Key-up and other non-down events are passed on unhandled, so a hardware Enter
                // starts one login per press instead of two.
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // the user is done typing.
                if (i == EditorInfo.IME_ACTION_SEARCH ||
                        keyEvent == null ||
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    loginUser();
                }
                // Any other action is still consumed, because true is returned whether or not a
                // login was started.
                return true;
            }
        };

        password.setOnEditorActionListener(editorActionListener);
        return V;
    }


    /**
     * Hides the keyboard first, then starts AuthUser only when both fields are non-empty and the
     * network check passes; otherwise a toast says which check failed.
     */
    private void loginUser() {
        // From KITKAT up, the manager and the focused view are null-checked before the keyboard is
        // hidden; the older branch calls them directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String uname = userName.getText().toString();
        String pass = password.getText().toString();
        // An empty username or password never reaches the server; whitespace-only input does,
        // since length is checked without trimming.
        if (uname.length() > 0 && pass.length() > 0) {
            if (MainActivity.isNetworkAvailable(getActivity())) {
                // A new AuthUser is created for each attempt, because an AsyncTask instance can be
                // executed only once.
                new AuthUser().execute(uname, pass);
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "Please enter valid username or password", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on the main thread from onPostExecute after the server accepted the login; agentName
     * is the username that was typed.
     */
    public void successfullyLoggedIn(String agentName) {
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        // Reveals the agent menu entry, subscribes to the push topic named after the agent, and
        // relabels the activity button to LOGOUT.
        navigationView.getMenu().findItem(R.id.nav_agent).setVisible(true);
        FirebaseMessaging.getInstance().subscribeToTopic(agentName);
        if (loginButton != null)
            loginButton.setText("LOGOUT");
        Toast.makeText(getActivity(), "Welcome " + agentName, Toast.LENGTH_SHORT).show();
        // Checks the first menu item, then AgentInfo replaces this form in flContent.
        navigationView.getMenu().getItem(0).setChecked(true);

        Fragment fragment = null;
        try {
            // AgentInfo is built through its public no-argument constructor; if that throws, the
            // exception is only printed and fragment stays null.
            fragment = AgentInfo.class.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        getActivity().setTitle(R.string.agent_info);
        // Insert the fragment by replacing any existing fragment
        FragmentManager fragmentManager = getFragmentManager();
        // commit only schedules the transaction, so this fragment's onDetach, which shows
        // loginButton again, runs once the replacement is carried out.
        fragmentManager.beginTransaction()
                .replace(R.id.flContent, fragment)
                .commit();

    }

    /**
     * The progress dialog belongs to the window going away; a login still running then ends
     * without it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the button hidden in onAttach, whether the user logged in or left the form
        // another way.
        if (loginButton != null)
            loginButton.setVisibility(View.VISIBLE);
    }

    /**
     * A non-static inner task: it reads and writes the fragment's fields (progressDialog,
     * password, passwordInputLayout) and keeps a reference to the fragment until it finishes.
     */
    class AuthUser extends AsyncTask<String, Void, String> {
        /**
         * Filled from the execute arguments inside doInBackground so onPostExecute can store and
         * greet the same user.
         */
        String uname = "";
        String pass = "";

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot dismiss it while the request
            // runs.
            progressDialog = ProgressDialog.show(getActivity(), getString(R.string.PleaseWait), getString(R.string.WorkInProgress), true, false);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                URL url = new URL("https://market-board.example/app/VerifyUser.php");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                // args[0] is the username and args[1] the password, in the order loginUser passes
                // them.
                uname = args[0];
                pass = args[1];

                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));

                // Form-encoded body where every key and value goes through URLEncoder, so an
                // ampersand or equals sign cannot split the fields; username a b with password x&y
                // gives uName=a+b&pass=x%26y.
                String data = URLEncoder.encode("uName", "UTF-8") + "=" + URLEncoder.encode(uname, "UTF-8") + "&"
                        + URLEncoder.encode("pass", "UTF-8") + "=" + URLEncoder.encode(pass, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                // The body is written and closed before getInputStream, which completes the
                // request and waits for the reply.
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();

                // The reply is decoded as ISO-8859-1 and its lines are joined with no separator,
                // so a two-line reply ab and cd arrives as abcd.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                StringBuilder result = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }

                return result.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // null stands for any network or I/O failure, including an HTTP error status, for
            // which getInputStream throws; onPostExecute reports it as data not loading.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Turned or left while the request ran: there is no screen to update.
            if (!isAdded())
                return;
            // The dialog opened in onPreExecute is closed before the reply is handled.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(getActivity(), "Data Not Loading", Toast.LENGTH_SHORT).show();
            } else if (!result.equals("NAN")) {
                MainActivity.dataBase.insertUser(uname, pass, result);
                successfullyLoggedIn(uname);
            } else if (result.equals("NAN")) {
                password.setError(getString(R.string.WrongPass));
                // The toggle stays off until the password field is tapped again.
                passwordInputLayout.setPasswordVisibilityToggleEnabled(false);
                Toast.makeText(getActivity(), "Invalid Credentials", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Something Wrong" + result, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
