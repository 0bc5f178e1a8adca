// Stand-in for the outside file-upload SDK com.uploader (not served; the upload service is not
// rebuilt). The code calls it under its short names: e is the helper for its REST API.
package com.uploader.b;

public class e {
}
