# Stand-in for the app's server: serves every *.example address the app calls, over HTTPS, from data.json.
"""Usage: server.py OUT_DIR   (reads OUT_DIR/server.crt and server.key; listens on 127.0.0.1:443)

Debug reads for tests (GET, any host unless named):
  /debug/state                      users, balances, ratings, stats, billing checks, last 100 requests
  stats-service.example/api/stat/<track id>  {"play": n, "favorite": n, "unfavorite": n}
  api.example/balance/<user id>     {"user_id": id, "balance": n}   (404 if none submitted)
Stops by itself after SERVER_IDLE_SECONDS (default 600) without requests.
"""
import base64, hashlib, hmac, json, os, re, secrets, ssl, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlencode, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json'), encoding='utf-8'))
ARTISTS = {a['id']: a for a in DATA['artists']}
TRACKS = {t['id']: t for t in DATA['tracks']}
PAGE_SIZE = 10
API = 'https://backing-tracks.example'
SECRET = secrets.token_bytes(32)
IDLE = int(os.environ.get('SERVER_IDLE_SECONDS', '600'))

lock = threading.Lock()
users = {}       # id -> {"id", "token", "jwt", "adv_id", "push_token"}
jwts = {}        # jwt -> user id
balances = {}    # user id -> balance
ratings = []     # {"track_id", "user_id", "rate", "comment"}
stats = {}       # track id -> {"play": n, "favorite": n, "unfavorite": n}
billing = []     # verify requests seen (all refused)
requests_log = []
last_seen = [time.time()]


def b64(raw):
    return base64.urlsafe_b64encode(raw).rstrip(b'=').decode()


def make_jwt(user_id):
    head = b64(json.dumps({'alg': 'HS256', 'typ': 'JWT'}).encode())
    body = b64(json.dumps({'sub': user_id, 'iat': int(time.time())}).encode())
    sig = hmac.new(SECRET, (head + '.' + body).encode(), hashlib.sha256).digest()
    return head + '.' + body + '.' + b64(sig)


def png_1x1():
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 1, 1, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b'\x00\x00\x00\x00\x00')) + chunk(b'IEND', b''))


PNG = png_1x1()
MP3 = (b'\xff\xfb\x90\x64' + bytes(413)) * 38  # about one second of silent MPEG-1 layer III frames


def track_json(t):
    return {'id': t['id'], 'name': t['name'], 'author_name': ARTISTS[t['artist_id']]['name'],
            'url': '%s/media/%d.mp3' % (API, t['id']),
            'lead': t['lead'], 'bass': t['bass'], 'rhythm': t['rhythm'], 'vocals': t['vocals'],
            'drums': t['drums'], 'keys': t['keys'],
            'tabs_count': sum(1 for tab in DATA['tabs'] if tab['track_id'] == t['id'])}


def artist_json(a):
    return {'id': a['id'], 'name': a['name'], 'image': a['image'],
            'songs_count': sum(1 for t in DATA['tracks'] if t['artist_id'] == a['id'])}


def by_instrument(tracks, instrument):
    if instrument == 'guitar':
        return [t for t in tracks if not t['lead'] or not t['rhythm']]
    if instrument == 'drums':
        return [t for t in tracks if not t['drums']]
    return tracks


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (time.strftime('%H:%M:%S'), fmt % args))

    def do_GET(self):
        self.dispatch('GET')

    def do_POST(self):
        self.dispatch('POST')

    def send(self, status, body, ctype='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body_json(self):
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            return json.loads(raw or b'{}')
        except ValueError:
            return {}

    def page(self, items, to_json):
        """A v2 page of items; links.next repeats the query string with the next page number."""
        page = max(1, int(self.q.get('page', '1') or 1))
        chunk = items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
        nxt = None
        if page * PAGE_SIZE < len(items):
            nxt = 'https://%s%s?%s' % (self.host, self.path_only, urlencode(dict(self.q, page=page + 1)))
        return {'data': [to_json(i) for i in chunk], 'links': {'next': nxt},
                'meta': {'total': len(items), 'current_page': page, 'per_page': PAGE_SIZE}}

    def bearer_user(self):
        auth = self.headers.get('Authorization', '')
        return jwts.get(auth[7:]) if auth.startswith('Bearer ') else None

    def dispatch(self, method):
        last_seen[0] = time.time()
        self.host = (self.headers.get('Host') or '').split(':')[0]
        url = urlsplit(self.path)
        self.path_only = url.path
        self.q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body = self.body_json() if method == 'POST' else None
        with lock:
            requests_log.append({'host': self.host, 'method': method, 'path': self.path,
                                 'reg': self.headers.get('reg'), 'token': self.headers.get('token'),
                                 'authorization': self.headers.get('Authorization'), 'body': body})
            del requests_log[:-100]
            for host, verb, pattern, handler in ROUTES:
                m = re.fullmatch(pattern, url.path)
                if m and verb == method and host in (self.host, '*'):
                    try:
                        return handler(self, body, *m.groups())
                    except (ValueError, KeyError, TypeError, AttributeError) as e:
                        return self.send(400, {'error': repr(e)})
        self.send(404, {'error': 'not found'})

    # service.example
    def register(self, body):
        reg = self.headers.get('reg') or ''
        known = users.get(int(reg)) if reg.isdigit() else None
        if known and known['token'] == self.headers.get('token'):
            user = known
        else:
            user_id = max(users, default=1000) + 1
            user = {'id': user_id, 'token': secrets.token_hex(16), 'jwt': make_jwt(user_id)}
            users[user_id] = user
            jwts[user['jwt']] = user_id
        user.update(adv_id=self.q.get('adv_id'), push_token=self.q.get('push_token'))
        self.send(200, {'id': user['id'], 'token': user['token'], 'jwt': user['jwt']})

    # stats-service.example
    def stat(self, body, track_id, metric):
        counts = stats.setdefault(int(track_id), {'play': 0, 'favorite': 0, 'unfavorite': 0})
        counts[metric] += 1
        self.send(200, {'success': True})

    def stat_read(self, body, track_id):
        self.send(200, stats.get(int(track_id), {'play': 0, 'favorite': 0, 'unfavorite': 0}))

    # tracks.example
    def rate(self, body, track_id):
        user = users.get(int(self.q['reg_id'])) if self.q.get('reg_id', '').isdigit() else None
        if int(track_id) not in TRACKS or not user or user['token'] != self.q.get('auth_token'):
            return self.send(200, {'success': False})
        ratings.append({'track_id': int(track_id), 'user_id': user['id'],
                        'rate': body.get('rate'), 'comment': body.get('comment')})
        self.send(200, {'success': True})

    def siblings(self, body, track_id):
        t = TRACKS.get(int(track_id))
        if not t:
            return self.send(404, {'error': 'no such track'})
        self.send(200, {'data': [track_json(s) for s in DATA['tracks'] if s['id'] != t['id']
                                 and s['name'] == t['name'] and s['artist_id'] == t['artist_id']]})

    # backing-tracks.example
    def tabs(self, body, track_id):
        if int(track_id) not in TRACKS:
            return self.send(404, {'error': 'no such track'})
        self.send(200, {'data': [{k: tab[k] for k in ('id', 'instrument', 'tuning_name', 'tuning_strings', 'content')}
                                 for tab in DATA['tabs'] if tab['track_id'] == int(track_id)]})

    def new_tracks(self, body):
        tracks = sorted(DATA['tracks'], key=lambda t: -t['id'])
        self.send(200, self.page(by_instrument(tracks, self.q.get('instrument')), track_json))

    def search_tracks(self, body):
        q = self.q.get('query', '').lower()
        tracks = [t for t in sorted(DATA['tracks'], key=lambda t: -t['id'])
                  if q in t['name'].lower() or q in ARTISTS[t['artist_id']]['name'].lower()]
        self.send(200, self.page(by_instrument(tracks, self.q.get('instrument')), track_json))

    def artists(self, body):
        q = self.q.get('query', '').lower()
        self.send(200, self.page([a for a in DATA['artists'] if q in a['name'].lower()], artist_json))

    def artist_tracks(self, body, artist_id):
        if int(artist_id) not in ARTISTS:
            return self.send(404, {'error': 'no such artist'})
        self.send(200, self.page([t for t in DATA['tracks'] if t['artist_id'] == int(artist_id)], track_json))

    def collections(self, body):
        self.send(200, {'data': [{'id': c['id'], 'name': c['name'], 'image': c['image'], 'tracks_count': len(c['tracks']),
                                  'tracks': [track_json(TRACKS[i]) for i in c['tracks']]} for c in DATA['collections']]})

    def media(self, body, name):
        if name.endswith('.png'):
            return self.send(200, PNG, 'image/png')
        if re.fullmatch(r'\d+\.mp3', name) and int(name[:-4]) in TRACKS:
            return self.send(200, MP3, 'audio/mpeg')
        self.send(404, {'error': 'not found'})

    # api.example
    def balance_submit(self, body):
        user_id = self.bearer_user()
        if user_id is None:
            return self.send(401, {'error': 'unauthorized'})
        if not isinstance(body.get('balance'), int):
            return self.send(422, {'error': 'balance must be an integer'})
        balances[user_id] = body['balance']
        self.send(200, {'balance': balances[user_id]})

    def balance_read(self, body, user_id):
        if int(user_id) not in balances:
            return self.send(404, {'error': 'no balance'})
        self.send(200, {'user_id': int(user_id), 'balance': balances[int(user_id)]})

    def billing_verify(self, body):
        user_id = self.bearer_user()
        if user_id is None:
            return self.send(401, {'error': 'unauthorized'})
        billing.append(dict(body, user_id=user_id))
        self.send(200, {'error': 'Purchase is not paid', 'granted_score': 0, 'granted_sub_till': 0})

    def debug_state(self, body):
        self.send(200, {'users': list(users.values()), 'balances': balances, 'ratings': ratings, 'stats': stats,
                        'billing': billing, 'requests': requests_log})


ROUTES = [
    ('service.example', 'GET', r'/api/register', Handler.register),
    ('stats-service.example', 'GET', r'/api/stat/(\d+)/(play|favorite|unfavorite)', Handler.stat),
    ('stats-service.example', 'GET', r'/api/stat/(\d+)', Handler.stat_read),
    ('tracks.example', 'POST', r'/api/track/(\d+)/rate', Handler.rate),
    ('tracks.example', 'GET', r'/api/track/(\d+)/siblings', Handler.siblings),
    ('backing-tracks.example', 'GET', r'/api/track/(\d+)/tabs', Handler.tabs),
    ('backing-tracks.example', 'GET', r'/api/tracks/new', Handler.new_tracks),
    ('backing-tracks.example', 'GET', r'/api/tracks/search', Handler.search_tracks),
    ('backing-tracks.example', 'GET', r'/api/artists', Handler.artists),
    ('backing-tracks.example', 'GET', r'/api/artists/(\d+)/tracks', Handler.artist_tracks),
    ('backing-tracks.example', 'GET', r'/api/collections', Handler.collections),
    ('backing-tracks.example', 'GET', r'/media/(?:img/)?([\w.-]+)', Handler.media),
    ('api.example', 'POST', r'/balance/submit', Handler.balance_submit),
    ('api.example', 'GET', r'/balance/(\d+)', Handler.balance_read),
    ('api.example', 'POST', r'/billing/verify', Handler.billing_verify),
    ('*', 'GET', r'/debug/state', Handler.debug_state),
]


def main(out_dir):
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(out_dir, 'server.crt'), os.path.join(out_dir, 'server.key'))
    server = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    server.daemon_threads = True
    # The handshake runs in the request thread, so a stalled client does not block accept().
    server.socket = context.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)

    def stop_when_idle():
        while time.time() - last_seen[0] < IDLE:
            time.sleep(5)
        sys.stderr.write('idle for %d s, stopping\n' % IDLE)
        server.shutdown()

    threading.Thread(target=stop_when_idle, daemon=True).start()
    sys.stderr.write('serving on https://127.0.0.1:443 (pid %d)\n' % os.getpid())
    server.serve_forever()


if __name__ == '__main__':
    main(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, '..', '..', 'target', 'server'))
