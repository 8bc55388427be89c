/*
 * Holds the server endpoint addresses the app calls. Each is built by appending a script name to
 * ROOT_URL, so changing ROOT_URL moves every endpoint.
 */
package com.Lanbenia.LanbeNia.schoolcrush;

public class Constants {

    public static final String ROOT_URL = "https://backend.example/Android/v1/";


    public static final String URL_REGISTER = ROOT_URL + "registerUser.php";
    public static final String URL_LOGIN = ROOT_URL + "userLogin.php";
    public static final String URL_PROFILE = ROOT_URL + "profile.php";
    public static final String URL_ALLSCHOOLS = ROOT_URL + "all-schools.php";
    public static final String URL_POSTARE = ROOT_URL + "postare.php";
    public static final String URL_HOME = ROOT_URL + "home.php";



}
