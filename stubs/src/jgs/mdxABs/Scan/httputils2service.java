// Stand-in for the OkHttpUtils2 library's service module (HttpUtils2Service): the modules only
// declare a field of it; httpjob does its work without it.
package jgs.mdxABs.Scan;

/**
 * Empty, unlike the library's service module.
 */
public class httputils2service {
}
