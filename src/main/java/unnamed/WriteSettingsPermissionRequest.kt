package unnamed

import android.Manifest
import android.os.Build
import android.provider.Settings

class WriteSettingsPermissionRequest(permissionBuilder: PermissionRequestBuilder) :
    PermissionRequestTask(permissionBuilder) {
    override fun request() {
        if (permissionBuilder.needsRequest()) {
            if (permissionBuilder.sdkInt >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(permissionBuilder.activity)) {
                    finish()
                    return
                }
                finish()
            } else {
                // Below M, write settings needs no runtime grant, so it counts as granted.
                permissionBuilder.grantedPermissions.add(Manifest.permission.WRITE_SETTINGS)
                permissionBuilder.pendingPermissions.remove(Manifest.permission.WRITE_SETTINGS)
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Returns control to the builder to move on to the next request.
     */
    override fun onResult(permissions: List<String>) {
        permissionBuilder.request(this)
    }
}
