#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unzips each AAR's classes.jar (and libs/*.jar) into target/classes, since Maven puts no AAR on a
   class path, and copies its res/ aside, rewritten so that Debian's aapt (aapt1) reads it.
2. Runs aapt over the app's res and the AARs' res: R.java for the app and every library package,
   and target/resources.ap_ for Robolectric.
3. Links the app's sources, less those named in build/excluded.txt, into target/app-sources.
4. Builds the native stand-in (stubs/native) with gcc for this machine into target/native.
5. For the stand-in server (stubs/java/stubs/server): target/stub-server/hosts maps every host of
   stubs/server-hosts.txt to 127.0.0.1, server.p12 holds its key with each host in the SAN, and
   trust.p12 trusts that certificate (keytool, PKCS12, password stand-in).
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return r.stdout


def framework_attrs():
    out = run('aapt', 'd', '--values', 'resources', FRAMEWORK)
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:attr/(\w+)', out))


def android_all_attr_ids():
    """Ids of android.R.attr in android-all, for framework attrs that API 29's apk lacks."""
    jar = next(p for p in open(os.path.join(T, 'classpath.txt')).read().split(os.pathsep) if 'android-all' in p)
    out = run('javap', '-constants', '-cp', jar, 'android.R$attr')
    return {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', out)}


def inline_macros(text, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    return re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)


def rewrite_values(text, known, styleable_drops):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        name, body = m.group(1), m.group(2)

        def attr(a):
            an = re.search(r'name="([^"]+)"', a.group(1)).group(1)
            if an.startswith('android:'):
                if an[8:] not in known:
                    styleable_drops.setdefault(name, []).append(an[8:])
                    return ''
                return re.sub(r'\s+format="[^"]*"', '', a.group(0))
            return a.group(0)
        body = re.sub(r'<attr\b([^>]*?)(?:/>|>.*?</attr>)', attr, body, flags=re.S)
        return '<declare-styleable name="%s">%s</declare-styleable>' % (name, body)
    text = re.sub(r'<declare-styleable name="([^"]+)"[^>]*>(.*?)</declare-styleable>', styleable, text, flags=re.S)

    # items and attributes that name framework attrs API 29 lacks
    def item(m):
        return '' if m.group(1) not in known else m.group(0)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', item, text)
    return text


def rewrite_res(src, dst, known, styleable_drops):
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    for d in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            sp, dp = os.path.join(src, d, f), os.path.join(dst, d, f)
            if not f.endswith('.xml'):
                shutil.copy(sp, dp)
                continue
            text = inline_macros(open(sp, encoding='utf-8').read(), macros)
            if d.startswith('values'):
                text = rewrite_values(text, known, styleable_drops)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
                text = re.sub(r'\s+android:(\w+)="[^"]*"',
                              lambda a: a.group(0) if a.group(1) in known else '', text)
            open(dp, 'w', encoding='utf-8').write(text)


def unpack_aars():
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    stamp = os.path.join(T, 'aar', '.done')
    aars = [p for p in open(os.path.join(T, 'aars.txt')).read().strip().split(os.pathsep) if p]
    libs = []
    if os.path.exists(stamp):
        return [l.split('\t') for l in open(stamp).read().splitlines()]
    known = framework_attrs()
    drops = {}
    for i, aar in enumerate(aars):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, 'aar', '%03d-%s' % (i, name))
        os.makedirs(out, exist_ok=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as j:
                    for e in j.namelist():
                        # Kotlin resolves a library's top-level functions through its META-INF/*.kotlin_module
                        if (e.endswith('.class') and not e.startswith('META-INF/')) or e.endswith('.kotlin_module'):
                            j.extract(e, classes)
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res')
        has_res = os.path.isdir(res) and any(os.listdir(res))
        if has_res:
            rewrite_res(res, os.path.join(out, 'res-aapt'), known, drops)
        if has_res or os.path.exists(os.path.join(out, 'R.txt')):
            libs.append((pkg, os.path.join(out, 'res-aapt') if has_res else ''))
    with open(os.path.join(T, 'aar', 'drops.txt'), 'w') as f:
        for k, v in drops.items():
            f.write(k + '\t' + ','.join(sorted(set(v))) + '\n')
    with open(stamp, 'w') as f:
        f.write('\n'.join('\t'.join(l) for l in libs))
    return libs


def put_back_dropped_attrs(rdir):
    """aapt1 can't link android:lStar and other newer attrs: put their real ids back into the
    styleable arrays of every generated R.java, with the index constants that name them."""
    drops = dict(l.split('\t') for l in open(os.path.join(T, 'aar', 'drops.txt')).read().splitlines() if l)
    if not drops:
        return
    ids = android_all_attr_ids()
    for path in glob.glob(os.path.join(rdir, '**', 'R.java'), recursive=True):
        text = open(path).read()
        changed = False
        for name, attrs in drops.items():
            m = re.search(r'public static final int\[\] %s\s*=\s*\{([^}]*)\};' % re.escape(name), text)
            if not m:
                continue
            vals = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
            idx = {}
            for im in re.finditer(r'public static final int %s_(\w+)\s*=\s*(\d+);' % re.escape(name), text):
                idx[im.group(1)] = int(im.group(2))
            entries = [(vals[i], k) for k, i in idx.items()]
            for a in attrs.split(','):
                if a in ids and 'android_' + a not in idx:
                    entries.append((ids[a], 'android_' + a))
            entries.sort()
            arr = 'public static final int[] %s = {\n            %s\n        };' % (
                name, ', '.join('0x%08x' % v for v, _ in entries))
            text = text[:m.start()] + arr + text[m.end():]
            text = re.sub(r'\s*public static final int %s_\w+\s*=\s*\d+;' % re.escape(name), '', text)
            consts = ''.join('\n        public static final int %s_%s=%d;' % (name, k, i)
                             for i, (_, k) in enumerate(entries))
            text = text.replace(arr, arr + consts)
            changed = True
        if changed:
            open(path, 'w').write(text)


def public_ids(res):
    """res/values/public.xml from the numeric drawable ids that the code names (R$drawable.java)."""
    src = os.path.join(ROOT, 'src/main/java/com/rb/rocketbook/R$drawable.java')
    have = {os.path.splitext(f)[0] for d in glob.glob(os.path.join(res, 'drawable*')) for f in os.listdir(d)}
    out = os.path.join(T, 'public-res', 'values')
    os.makedirs(out, exist_ok=True)
    rows = re.findall(r'public static int (\w+) = (\d+);', open(src).read())
    with open(os.path.join(out, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n, v in rows:
            if n in have:
                f.write('    <public type="drawable" name="%s" id="0x%08x"/>\n' % (n, int(v)))
        f.write('</resources>\n')
    return os.path.dirname(out)


def aapt(libs):
    rdir = os.path.join(T, 'r-sources')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    res = app_res()
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', res, '-S', public_ids(res)]
    for _, r in libs:
        if r:
            cmd += ['-S', r]
    pkgs = sorted({p for p, _ in libs} - {'com.rb.rocketbook'})
    # the AARs' assets (pdfbox-android's fonts) go into the APK that Robolectric reads
    assets = os.path.join(T, 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    for a in sorted(glob.glob(os.path.join(T, 'aar', '*', 'assets'))):
        shutil.copytree(a, assets, dirs_exist_ok=True)
    # and the app's own (the built-in object detection model list)
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        shutil.copytree(os.path.join(ROOT, 'src/main/assets'), assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--extra-packages', ':'.join(pkgs), '-J', rdir, '-F', os.path.join(T, 'resources.ap_')]
    run(*cmd)
    put_back_dropped_attrs(rdir)
    navigation_ids(res, rdir)
    compile_r(rdir)


def app_res():
    """aapt1 has no navigation resource type: the app's res/navigation graphs go in as xml resources
    (a copy of res in target/app-res), and navigation_ids names them in R.navigation."""
    src = os.path.join(ROOT, 'src/main/res')
    dst = os.path.join(T, 'app-res')
    shutil.rmtree(dst, ignore_errors=True)
    for d in os.listdir(src):
        for f in os.listdir(os.path.join(src, d)):
            out = os.path.join(dst, 'xml' if d == 'navigation' else d)
            os.makedirs(out, exist_ok=True)
            if f.endswith('.xml'):
                text = open(os.path.join(src, d, f), encoding='utf-8').read()
                open(os.path.join(out, f), 'w', encoding='utf-8').write(text.replace('@navigation/', '@xml/'))
            else:
                shutil.copy(os.path.join(src, d, f), out)
    return dst


def navigation_ids(res, rdir):
    nav = os.path.join(ROOT, 'src/main/res/navigation')
    if not os.path.isdir(nav):
        return
    path = os.path.join(rdir, 'com/rb/rocketbook/R.java')
    text = open(path).read()
    fields = ''
    for f in sorted(os.listdir(nav)):
        name = os.path.splitext(f)[0]
        value = re.search(r'class xml \{.*?public static final int %s=(0x[0-9a-f]+);' % name, text, re.S).group(1)
        fields += '        public static final int %s=%s;\n' % (name, value)
    text = text.replace('public final class R {', 'public final class R {\n    public static final class navigation {\n%s    }' % fields, 1)
    open(path, 'w').write(text)


def compile_r(rdir):
    """javac the R classes into target/classes once per change: kotlinc then reads them as classes,
    which takes far less time and memory than parsing the sources on every build."""
    import hashlib
    srcs = sorted(glob.glob(os.path.join(rdir, '**', '*.java'), recursive=True))
    h = hashlib.sha1()
    for p in srcs:
        h.update(open(p, 'rb').read())
    stamp = os.path.join(T, 'r-classes.sha1')
    if os.path.exists(stamp) and open(stamp).read() == h.hexdigest():
        return
    run('javac', '-J-Xmx3g', '-nowarn', '-encoding', 'UTF-8', '-d', os.path.join(T, 'classes'), *srcs)
    open(stamp, 'w').write(h.hexdigest())


def link_sources():
    src = os.path.join(ROOT, 'src/main/java')
    dst = os.path.join(T, 'app-sources')
    shutil.rmtree(dst, ignore_errors=True)
    excluded = {l.strip() for l in open(os.path.join(ROOT, 'build/excluded.txt')) if l.strip() and not l.startswith('#')}
    n = 0
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in excluded:
                # A class compiled before its file went back on the list would still satisfy its callers.
                if '$' in f or any(os.path.splitext(o)[0] == os.path.splitext(f)[0] and os.path.relpath(os.path.join(d, o), src) not in excluded for o in files):
                    continue
                base = os.path.join(T, 'classes', os.path.splitext(rel)[0])
                for c in glob.glob(glob.escape(base) + '.class') + glob.glob(glob.escape(base) + '$*.class') + glob.glob(glob.escape(base) + 'Kt*.class'):
                    os.remove(c)
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(dst, rel))
            n += 1
    os.makedirs(dst, exist_ok=True)
    print('app sources in the build: %d, left out: %d' % (n, len(excluded)))


def native():
    out = os.path.join(T, 'native')
    os.makedirs(out, exist_ok=True)
    home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    for c in glob.glob(os.path.join(ROOT, 'stubs/native/*.c')):
        lib = 'lib' + os.path.splitext(os.path.basename(c))[0] + '.so'
        run('gcc', '-shared', '-fPIC', '-O1', '-I', home + '/include', '-I', home + '/include/linux',
            '-o', os.path.join(out, lib), c, '-lm')


def stub_server():
    out = os.path.join(T, 'stub-server')
    hosts = [l.strip() for l in open(os.path.join(ROOT, 'stubs/server-hosts.txt'))
             if l.strip() and not l.startswith('#')]
    listing = '127.0.0.1 ' + ' '.join(hosts) + '\n'
    hosts_file = os.path.join(out, 'hosts')
    if os.path.exists(hosts_file) and open(hosts_file).read() == listing and \
            os.path.exists(os.path.join(out, 'trust.p12')):
        return
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    key, cert, trust = (os.path.join(out, f) for f in ('server.p12', 'server.crt', 'trust.p12'))
    pw = 'stand-in'
    run('keytool', '-genkeypair', '-alias', 'server', '-keyalg', 'RSA', '-keysize', '2048',
        '-validity', '3650', '-dname', 'CN=stand-in server', '-ext',
        'SAN=' + ','.join('dns:' + h for h in hosts) + ',ip:127.0.0.1',
        '-storetype', 'PKCS12', '-keystore', key, '-storepass', pw, '-keypass', pw)
    run('keytool', '-exportcert', '-alias', 'server', '-keystore', key, '-storepass', pw, '-rfc', '-file', cert)
    run('keytool', '-importcert', '-noprompt', '-alias', 'server', '-file', cert,
        '-storetype', 'PKCS12', '-keystore', trust, '-storepass', pw)
    open(hosts_file, 'w').write(listing)


if __name__ == '__main__':
    aapt(unpack_aars())
    link_sources()
    native()
    stub_server()
