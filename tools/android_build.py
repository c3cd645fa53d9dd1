#!/usr/bin/env python3
"""Build step for Maven (no Android SDK here): unpacks the AAR dependencies, puts their classes on the class path,
links the resources with Debian's aapt into R classes and an .apk, and writes Robolectric's test_config.properties.
Usage: android_build.py <project dir> [excluded source paths under src/main/java, space-separated]"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
excluded = sys.argv[2].split() if len(sys.argv) > 2 else []
target = os.path.join(base, 'target')
aars_dir = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
framework = '/usr/share/android-framework-res/framework-res.apk'

# Sources to compile: src/main/java less the excluded packages.
src_copy = os.path.join(target, 'src-main')
shutil.rmtree(src_copy, ignore_errors=True)
shutil.copytree(os.path.join(base, 'src/main/java'), src_copy,
                ignore=lambda d, names: [n for n in names
                                         if os.path.relpath(os.path.join(d, n), src_copy) in excluded])

aars = [p for p in open(os.path.join(target, 'aar-classpath.txt')).read().strip().split(os.pathsep) if p]
os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
for aar in aars:
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aars_dir, name)
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
        for root, _, files in os.walk(os.path.join(out, 'res')):
            for f in files:
                if not (os.path.basename(root).startswith('values') and f.endswith('.xml')):
                    continue
                p = os.path.join(root, f)
                text = open(p, encoding='utf-8').read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', fixed)
                fixed = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', fixed)
                if fixed != text:
                    open(p, 'w', encoding='utf-8').write(fixed)
    jars = [os.path.join(out, 'classes.jar')]
    libs = os.path.join(out, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if (member.endswith('.class') or member.endswith('.kotlin_module')) and not os.path.exists(os.path.join(classes, member)):
                        z.extract(member, classes)
    if os.path.isdir(os.path.join(out, 'res')):
        res_dirs.append(os.path.join(out, 'res'))
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    pkg = re.search(r'package="([^"]+)"', manifest).group(1)
    if os.path.exists(os.path.join(out, 'R.txt')) and pkg not in [p for p, _ in packages]:
        packages.append((pkg, os.path.join(out, 'R.txt')))

# aapt v1 does not accept forward @id references: declare every @+id once.
app_res = os.path.join(base, 'src/main/res')
ids = set()
for d in [app_res] + res_dirs:
    for root, _, files in os.walk(d):
        for f in files:
            if f.endswith('.xml'):
                ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(os.path.join(root, f), encoding='utf-8').read()))
ids_res = os.path.join(target, 'ids-res')
os.makedirs(os.path.join(ids_res, 'values'), exist_ok=True)
with open(os.path.join(ids_res, 'values', 'ids.xml'), 'w') as f:
    f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
symbols = os.path.join(target, 'r-txt')
os.makedirs(symbols, exist_ok=True)
apk = os.path.join(target, 'app.apk')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-S', app_res]
for d in res_dirs + [ids_res]:
    cmd += ['-S', d]
cmd += ['-I', framework, '-J', gen, '--output-text-symbols', symbols, '-F', apk]
subprocess.run(cmd, check=True)

# One R class per library package, with the app's values.
values = {}
for line in open(os.path.join(symbols, 'R.txt')):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    values[(typ, name)] = (kind, value)
for pkg, rtxt in packages:
    if pkg == 'com.ixmevel.app':
        continue
    types = {}
    for line in open(rtxt):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in values:
            types.setdefault(parts[1], []).append(parts[2])
    out = os.path.join(gen, *pkg.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ, names in types.items():
            f.write('    public static final class %s {\n' % typ)
            for n in names:
                kind, value = values[(typ, n)]
                f.write('        public static final %s %s = %s;\n' % (kind, n, value))
            f.write('    }\n')
        f.write('}\n')

cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ixmevel.app\n'
            % (os.path.join(base, 'src/main/AndroidManifest.xml'), apk))
