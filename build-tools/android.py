#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path, so this unpacks each AAR that copy-dependencies left in target/aar: its classes
(classes.jar and libs/*.jar) into target/classes, its resources beside it. The test AARs (target/aar-test) go into
target/test-classes. Debian's aapt then compiles the app's resources with the AARs' ones, writes the R classes of
the app, of its other R packages and of every AAR, and the resource package that Robolectric loads through
com/android/tools/test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = 'com.dortavel.dongdongbroker'
OTHER_R_PACKAGES = ['com.dortavel.nimim', 'com.dortavel.common', 'com.dortavel.library']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = 'target'


def unpack(aar, classes_dir):
    """Unpacks an AAR's classes into classes_dir and its res/ and manifest under target/aar-unpacked; returns the
    unpacked folder."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, 'aar-unpacked', name)
    stamp = os.path.join(out, '.stamp')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar) \
            and os.path.exists(os.path.join(classes_dir, '.aar-' + name)):
        return out
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry.startswith('res/') or entry == 'AndroidManifest.xml':
                z.extract(entry, out)
            elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                jar = z.extract(entry, out)
                with zipfile.ZipFile(jar) as j:
                    for member in j.namelist():
                        if not member.startswith('META-INF/'):
                            j.extract(member, classes_dir)
    open(stamp, 'w').close()
    open(os.path.join(classes_dir, '.aar-' + name), 'w').close()
    return out


def package_of(folder):
    manifest = os.path.join(folder, 'AndroidManifest.xml')
    if not os.path.exists(manifest):
        return None
    m = re.search(r'package\s*=\s*"([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def main():
    classes, test_classes = os.path.join(T, 'classes'), os.path.join(T, 'test-classes')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = sorted(glob.glob(os.path.join(T, 'aar', '*.aar')))
    names = set(os.path.basename(a) for a in main_aars)
    unpacked = [unpack(a, classes) for a in main_aars]
    for a in sorted(glob.glob(os.path.join(T, 'aar-test', '*.aar'))):
        if os.path.basename(a) not in names:
            unpack(a, test_classes)

    res_dirs, packages = ['src/main/res'], list(OTHER_R_PACKAGES)
    for folder in unpacked:
        if os.path.isdir(os.path.join(folder, 'res')):
            res_dirs.append(os.path.join(folder, 'res'))
            p = package_of(folder)
            if p and p not in packages and p != APP_PACKAGE:
                packages.append(p)
    r_dir = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    ap = os.path.join(T, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', FRAMEWORK, '-J', r_dir, '-F', ap, '--extra-packages', ':'.join(packages)]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    for d in res_dirs:
        cmd += ['-S', d]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit('aapt failed')

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.abspath(ap))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
